package evtebex.ruzenec;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * The base of every screen. onCreate loads the settings into the static fields, which the screens
 * read, and applies theme, language, keep-screen-on and fullscreen. While mute is set, the ringer
 * is silenced as long as one of the app's screens is in front.
 */
public class AppCompatWrapper extends AppCompatActivity {
    static SharedPreferences SP;
    static boolean night, serif, mute, sleep, fullscreen, noon, noonSet, reminder, reminderSet,
            vibrations, counters, simple, unconfirmed, jml, joseph, pandemy;
    static String reminderTime, language;
    static float scale;
    static int version;
    /** Set by MainScreen. */
    static AudioManager amanager;
    /** The ringer mode that mute replaced, or -1 while the ringer is not silenced by the app. */
    static int ringerMode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SP = PreferenceManager.getDefaultSharedPreferences(this);
        night = SP.getBoolean("night", false);
        serif = SP.getBoolean("serif", false);
        mute = SP.getBoolean("mute", false);
        sleep = SP.getBoolean("sleep", false);
        fullscreen = SP.getBoolean("fullscreen", true);
        noon = SP.getBoolean("noon", false);
        noonSet = SP.getBoolean("noonSet", false);
        reminder = SP.getBoolean("reminder", false);
        reminderSet = SP.getBoolean("reminderSet", false);
        reminderTime = SP.getString("reminderTime", TimePickerDialog.DEFAULT_TIME);
        language = SP.getString("language", "cs");
        scale = SP.getFloat("textScale", 17.0f);
        version = SP.getInt("verze", 0);
        vibrations = SP.getBoolean("vibrations", false);
        counters = SP.getBoolean("counters", false);
        simple = SP.getBoolean("simple", false);
        unconfirmed = SP.getBoolean("unconfirmed", false);
        jml = SP.getBoolean("jml", false);
        joseph = SP.getBoolean("joseph", false);
        pandemy = SP.getBoolean("pandemy", false);

        setTheme(night ? R.style.AppTheme_Night : R.style.AppTheme);
        Configuration conf = getResources().getConfiguration();
        conf.locale = new Locale(language);
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        if (sleep)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (fullscreen)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mute && amanager != null && ringerMode < 0) {
            ringerMode = amanager.getRingerMode();
            amanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // the next screen of the app silences it again in its onResume
        if (ringerMode >= 0) {
            amanager.setRingerMode(ringerMode);
            ringerMode = -1;
        }
    }

    /** The toolbar's up arrow goes back. */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
