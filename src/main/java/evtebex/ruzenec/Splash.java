package evtebex.ruzenec;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the main menu and closes itself.
 */
public class Splash extends AppCompatWrapper {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainScreen.class));
        finish();
    }
}
