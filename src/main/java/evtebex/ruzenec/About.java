/*
 * Shows the about_app HTML with tappable links under a toolbar titled info_app, whose up arrow
 * finishes the screen through AppCompatWrapper.onSupportNavigateUp.
 */
package evtebex.ruzenec;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * Shows the about_app text with working links.
 */
public class About extends AppCompatWrapper {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because it loads night and applies the theme and
        // language first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.info_app);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(night ? R.drawable.arrow_white : R.drawable.arrow_black);

        TextView about = findViewById(R.id.about);
        about.setText(Html.fromHtml(getString(R.string.about_app)));
        // Without this movement method the links render but ignore taps.
        about.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
