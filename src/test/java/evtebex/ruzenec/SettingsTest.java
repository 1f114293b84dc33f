/*
 * Robolectric tests drive the app's screens through their lifecycles, then read back the default
 * SharedPreferences to check that each setting is stored and takes effect. The tap helper clicks a
 * settings row by its key. The touch helper builds the two-finger events that the pinch test
 * sends. Every test reads and writes preferences through the prefs field. The first test stops the
 * menu before changing a setting and restarts it afterwards, so the change happens while the menu
 * is in the background.
 */
package evtebex.ruzenec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Preference screen, its effect on the menu, the ringer and the pinch zoom. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SettingsTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The settings screen writes its values here, and mute is set here directly, so asserts and
     * the screens under test use the same store.
     */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Taps the settings row with that key, as a user does. */
    static void tap(Preference screen, String key) {
        // The list sits in the fragment placed in android.R.id.content, and each item is a
        // framework Preference whose key is compared.
        ListView list = screen.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(android.R.id.list);
        // The loop clicks every row whose key matches, and an unknown key clicks nothing.
        for (int i = 0; i < list.getCount(); i++)
            if (key.equals(((android.preference.Preference) list.getItemAtPosition(i)).getKey()))
                shadowOf(list).performItemClick(i);
    }

    @Test
    public void changedSettingRestartsMenuAndTakesEffect() {
        ActivityController<MainScreen> menu = Robolectric.buildActivity(MainScreen.class).setup();
        // The menu is sent to the background while the settings screen is open, as when the user
        // leaves it for settings.
        menu.pause().stop();
        Preference settings = Robolectric.buildActivity(Preference.class).setup().get();
        tap(settings, "serif");
        assertTrue(prefs.getBoolean("serif", false));

        // After the change, bringing the menu back makes it finish and start a fresh copy of
        // itself, which is picked up as the next started intent.
        menu.restart().start();
        assertTrue(menu.get().isFinishing());
        Intent again = shadowOf(app).getNextStartedActivity();
        RecyclerView rows = Robolectric.buildActivity(MainScreen.class, again).setup().get().findViewById(R.id.recycler_view);
        // The rebuilt menu's first row name must now use the serif typeface.
        assertEquals(Typeface.SERIF, ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getTypeface());
    }

    @Test
    public void timePickerStoresTimeOnOkOnly() {
        Preference settings = Robolectric.buildActivity(Preference.class).setup().get();
        tap(settings, "reminderTime");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        picker.setHour(7);
        picker.setMinute(5);
        ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so work posted by the click runs before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Hour 7 and minute 5 are stored as "7:05", with the hour unpadded and the minute padded
        // to two digits.
        assertEquals("7:05", prefs.getString("reminderTime", null));

        tap(settings, "reminderTime");
        dialog = ShadowDialog.getLatestDialog();
        picker = dialog.findViewById(R.id.timePicker);
        // Reopening the picker shows the stored hour, 7.
        assertEquals(7, picker.getHour());
        picker.setHour(10);
        ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel after moving the hour to 10 leaves the stored value unchanged.
        assertEquals("7:05", prefs.getString("reminderTime", null));
    }

    @Test
    public void muteSilencesRingerWhileAppIsInFront() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The test starts from vibrate so that both the switch to silent and the restore differ
        // from normal mode.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        prefs.edit().putBoolean("mute", true).commit();
        ActivityController<MainScreen> menu = Robolectric.buildActivity(MainScreen.class).setup();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        menu.pause();
        // Pausing restores the mode set earlier, vibrate.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    }

    @Test
    public void pinchScalesTextAndNextScreenKeepsIt() {
        Rosary rosary = Robolectric.buildActivity(Rosary.class).setup().get();
        TextView pray = rosary.findViewById(R.id.about);
        float before = pray.getTextSize();
        long t = SystemClock.uptimeMillis();
        rosary.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 500, 0));
        // Index 1 in the pointer-index bits marks the second finger as the one going down, at
        // spread 100, so the fingers are at x 200 and 400.
        rosary.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100));
        // Spread rises from 120 to 300 in steps of 20, so the finger distance grows from 200 to
        // 600, three times the start.
        for (int spread = 120; spread <= 300; spread += 20)
            rosary.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, spread));
        rosary.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 300));
        assertTrue(pray.getTextSize() > before * 2);
        // 34 is twice the fallback 17, so the saved scale must also have more than doubled.
        assertTrue(prefs.getFloat("textScale", 17) > 34);

        TextView next = Robolectric.buildActivity(Mary12.class).setup().get().findViewById(R.id.about);
        // A screen opened later must show the same text size, within 0.01.
        assertEquals(pray.getTextSize(), next.getTextSize(), 0.01);
    }

    /** Two fingers at the same height, spread apart by that many pixels. */
    static MotionEvent touch(long t, int action, int spread) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[1].id = 1;
        at[0].x = 300 - spread;
        at[1].x = 300 + spread;
        at[0].y = at[1].y = 500;
        at[0].pressure = at[1].pressure = at[0].size = at[1].size = 1;
        // Event time t + spread rises with each move, and the event carries two pointers with x
        // and y precision 1.
        return MotionEvent.obtain(t, t + spread, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
