package evtebex.ruzenec;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The settings screen. It writes the default SharedPreferences only; MainScreen.onStart compares
 * them with the static fields and restarts itself when one changed.
 */
public class Preference extends AppCompatWrapper {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().replace(android.R.id.content, new Settings()).commit();
    }

    public static class Settings extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
