/*
 * Robolectric tests that open each prayer screen with an "id" extra, tap next until it finishes
 * and check the shown texts by index. For Rosary, Mercy and Mary12, text n is what onClick shows
 * once number is n. Settings are committed to the default SharedPreferences before open, since
 * AppCompatWrapper.onCreate reloads them on each screen. Rosary's static arrays and
 * Franciscus.days, by contrast, outlive a screen and even a test, so two tests reset or restore
 * them.
 */
package evtebex.ruzenec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The prayer screens: each walked to its end, with the settings that change the path. */
@RunWith(RobolectricTestRunner.class)
public class PrayerTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    Activity open(Class<? extends Activity> screen, int id) {
        // setup runs onCreate through onResume, so the first text is already shown when this
        // returns.
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("id", id)).setup().get();
    }

    static String text(Activity screen) {
        // R.id.about is the view the prayer screens use for the prayer text.
        return ((TextView) screen.findViewById(R.id.about)).getText().toString();
    }

    String[] array(int id) {
        return app.getResources().getStringArray(id);
    }

    /** Taps next until the screen finishes; returns the texts shown, the first one included. */
    List<String> walk(Activity screen, int title) {
        assertEquals(app.getString(title), ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        TextView button = screen.findViewById(R.id.next);
        // onCreate shows the opening text without a tap, so it is listed first; index n is then
        // the text after n taps.
        List<String> texts = new ArrayList<>(Arrays.asList(text(screen)));
        while (true) {
            // The label is read before the tap, because the tap that finishes the screen must come
            // from a button already relabelled end by the last closing step.
            String label = button.getText().toString();
            button.performClick();
            if (screen.isFinishing()) {
                assertEquals(app.getString(R.string.end), label);
                return texts;
            }
            // A leftover REPLACE would mean a placeholder found no replacement.
            assertFalse(text(screen).contains("REPLACE"));
            texts.add(text(screen));
        }
    }

    /** Checks the decades' Hail Marys: each of the decade's steps holds that decade's mystery. */
    static void decades(List<String> texts, int first, int length, int hailMarys, String[] mysteries) {
        // h starts at 1 because step 0 of each decade is its opening prayer. In a Rosary walk,
        // first is 6 (begin's length) and length is desatek's 13, so decade 2's fifth Hail Mary is
        // text 6 + 26 + 5 = 37.
        for (int d = 0; d < mysteries.length; d++)
            for (int h = 1; h <= hailMarys; h++)
                assertTrue(texts.get(first + d * length + h).contains(mysteries[d]));
    }

    /** Taps the image until it changes nothing; after each jump the next tap shows that decade's first counted prayer. */
    static void jumps(Activity screen, String... firsts) {
        // From the opening, the first image tap jumps to decade 0 and each later one to the decade
        // after the current one. For Rosary, the first tap sets number to 5 and calls onClick,
        // which shows number 6, the decade's Our Father; next then shows number 7 with the first
        // mystery.
        for (String first : firsts) {
            screen.findViewById(R.id.image).performClick();
            screen.findViewById(R.id.next).performClick();
            assertTrue(text(screen).contains(first));
        }
        // After the last decade's jump, onImageClick computes decade = decades and returns, so the
        // text stays.
        String last = text(screen);
        screen.findViewById(R.id.image).performClick();
        assertEquals(last, text(screen));
    }

    @Test
    public void maryCrownsWalkSevenDecadesWithTheirMysteries() {
        List<String> pain = walk(open(Mary.class, 0), R.string.maryPain);
        // The walk expects 78 texts: 6 opening texts, 7 decades of 10 and 2 closing texts, as the
        // indices below assume.
        assertEquals(78, pain.size());
        assertTrue(pain.get(2).contains(array(R.array.replaceBeginPain)[0]));
        decades(pain, 6, 10, 7, array(R.array.maryPain));
        assertEquals(app.getString(R.string.painMary), pain.get(76));
        assertEquals(app.getString(R.string.finalPainPray), pain.get(77));

        List<String> happy = walk(open(Mary.class, 1), R.string.maryHappy);
        decades(happy, 6, 10, 7, array(R.array.maryHappy));
        assertEquals(app.getString(R.string.hollyQueen), happy.get(76));
        assertEquals(app.getString(R.string.finalPray), happy.get(77));

        jumps(open(Mary.class, 0), array(R.array.maryPain));
    }

    @Test
    public void franciscanCrownsWalkSevenDecadesOfTen() {
        for (int id = 0; id < 2; id++) {
            List<String> texts = walk(open(Franciscus.class, id), id == 0 ? R.string.franciscusPain : R.string.franciscusHappy);
            // 101 texts are 6 opening ones, 7 decades of 13 and 4 closing ones, of which texts 97
            // and 98 are expected to be equal.
            assertEquals(101, texts.size());
            decades(texts, 6, 13, 10, array(id == 0 ? R.array.maryPain : R.array.maryHappy));
            assertTrue(texts.get(97).startsWith("Zdrávas Maria") && texts.get(98).equals(texts.get(97)));
            assertEquals(app.getString(R.string.finalPray), texts.get(100));
        }
        jumps(open(Franciscus.class, 1), array(R.array.maryHappy));

        // Today's crown on a day of the rosary's pain or famous mysteries.
        int[] days = Franciscus.days;
        // days has one entry per Date.getDay value 0 to 6, so filling all seven makes id 6 pick
        // type whatever the weekday; the finally block restores the shared static.
        try {
            for (int type = 2; type < 4; type++) {
                Franciscus.days = new int[]{type, type, type, type, type, type, type};
                walk(open(Franciscus.class, 6), type == 2 ? R.string.franciscusPain : R.string.franciscusHappy);
            }
        } finally {
            Franciscus.days = days;
        }
    }

    @Test
    public void josephAndPandemyPrayersCloseTheCrowns() {
        String joseph = app.getString(R.string.stJoseph), pandemy = app.getString(R.string.pandemyPray);
        // All four combinations are tried. endings appends stJoseph before pandemyPray, so the
        // expected tail is built in that order.
        for (boolean withJoseph : new boolean[]{false, true})
            for (boolean withPandemy : new boolean[]{false, true}) {
                prefs.edit().putBoolean("joseph", withJoseph).putBoolean("pandemy", withPandemy).commit();
                List<String> expected = new ArrayList<>();
                if (withJoseph)
                    expected.add(joseph);
                if (withPandemy)
                    expected.add(pandemy);
                List<String> mary = walk(open(Mary.class, 0), R.string.maryPain);
                // Each tail starts after the walk's base length: 78 for Mary, 101 for Franciscus
                // and 73 for Rosary.
                assertEquals(expected, mary.subList(78, mary.size()));
                List<String> franciscus = walk(open(Franciscus.class, 0), R.string.franciscusPain);
                assertEquals(expected, franciscus.subList(101, franciscus.size()));
                List<String> rosary = walk(open(Rosary.class, 0), R.string.happy);
                assertEquals(expected, rosary.subList(73, rosary.size()));
            }
    }

    @Test
    public void countersShortTextsAndVibrationsFollowTheSettings() {
        prefs.edit().putBoolean("counters", true).putBoolean("simple", true).putBoolean("vibrations", true).commit();
        Activity mary = open(Mary.class, 1);
        TextView counter = mary.findViewById(R.id.counter), total = mary.findViewById(R.id.counterTotal);
        List<String> counts = new ArrayList<>();
        // Taps 1 to 5 show the opening and tap 6 the decade's Our Father, all with cleared
        // counters; taps 7 to 13 show the seven counted prayers, and taps 14 to 16 clear the
        // counters again.
        for (int number = 1; number <= 16; number++) {
            mary.findViewById(R.id.next).performClick();
            counts.add(counter.getText() + "" + total.getText());
        }
        assertEquals(Arrays.asList("", "", "", "", "", "", "1/7", "2/7", "3/7", "4/7", "5/7", "6/7", "7/7", "", "", ""), counts);
        // Sixteen taps reach the second decade's Our Father, in the short text that simple picks.
        assertEquals(app.getString(R.string.paterNosterShort), text(mary));

        Activity rosary = open(Rosary.class, 2);
        counter = rosary.findViewById(R.id.counter);
        total = rosary.findViewById(R.id.counterTotal);
        // For Rosary, 16 taps reach step 10, the tenth counted Hail Mary, so the counter reads
        // 10/10 and the last vibration was the single 100 ms pulse.
        for (int number = 1; number <= 16; number++)
            rosary.findViewById(R.id.next).performClick();
        assertEquals("10/10", counter.getText() + "" + total.getText());
        assertEquals(app.getString(R.string.hailMaryShort), text(rosary));
        ShadowVibrator vibrator = shadowOf(app.getSystemService(Vibrator.class));
        assertEquals(100, vibrator.getMilliseconds());
        // Tap 17 is cycle 11, counted + 1, which plays the pattern: no delay, then 100 ms on and
        // 100 ms off, giving three pulses.
        rosary.findViewById(R.id.next).performClick();
        assertArrayEquals(new long[]{0, 100, 100, 100, 100, 100}, vibrator.getPattern());
    }

    @Test
    public void rosariesWalkFiveDecadesOfTheirMysteries() {
        int[] titles = {R.string.happy, R.string.light, R.string.pain, R.string.famous, R.string.stJosephRosary, R.string.HolySpiritRosary};
        int[] mysteries = {R.array.happy, R.array.light, R.array.pain, R.array.famous, R.array.stJosephRosary, R.array.HolySpiritRosary};
        for (int id = 0; id <= 6; id++) {
            // As in Rosary.prayers, id 6 takes the weekday's type from Franciscus.days.
            int type = id == 6 ? Franciscus.days[new Date().getDay()] : id;
            List<String> texts = walk(open(Rosary.class, id), titles[type]);
            // 73 texts are 6 opening ones, 5 decades of 13 and 2 closing ones.
            assertEquals(73, texts.size());
            // Text 4 is the opening's third Hail Mary; subID counts 0, 1, 2 over texts 2 to 4, so
            // this one takes replaceBegin[2].
            assertTrue(texts.get(4).contains(array(R.array.replaceBegin)[2]));
            decades(texts, 6, 13, 10, array(mysteries[type]));
            // Text 18 is decade 0's step 12, the last entry of desatek.
            assertEquals(app.getString(R.string.jesus), texts.get(18));
            assertEquals(app.getString(R.string.finalPray), texts.get(72));
        }
        jumps(open(Rosary.class, 3), array(R.array.famous));

        // unconfirmed swaps both jesus and the final prayer, and jml appends JesusMariaLove to
        // jesus.
        prefs.edit().putBoolean("jml", true).putBoolean("unconfirmed", true).commit();
        List<String> texts = walk(open(Rosary.class, 0), R.string.happy);
        assertTrue(texts.get(18).startsWith(app.getString(R.string.jesusUnconf)) && texts.get(18).endsWith("zachraňte duše."));
        // The unconfirmed final prayer is expected to begin with the confirmed one and add to it.
        assertTrue(texts.get(72).startsWith(app.getString(R.string.finalPray)) && texts.get(72).length() > app.getString(R.string.finalPray).length());
    }

    @Test
    public void mercyCrownsAndTwelveStarsWalkToTheirEnd() {
        // Any read of them would throw NullPointerException, so walking to the end shows that
        // Mercy's texts never reach a replacement.
        Rosary.desatekRep = Rosary.beginRep = null; // as in a new process, where no rosary filled them
        for (int id = 0; id < 2; id++) {
            String[] prayers = array(id == 0 ? R.array.mercy : R.array.crownMary);
            List<String> texts = walk(open(Mercy.class, id), id == 0 ? R.string.mercy : R.string.crownMary);
            // 61 texts are 3 opening ones, 5 decades of 11 and 3 closing ones; decade d's first
            // prayer is text 3 + 11d.
            assertEquals(61, texts.size());
            assertTrue(texts.get(2).startsWith(app.getString(R.string.credo)));
            for (int d = 0; d < 5; d++) {
                assertEquals(prayers[0], texts.get(3 + d * 11));
                for (int i = 1; i <= 10; i++)
                    assertEquals(prayers[1], texts.get(3 + d * 11 + i));
            }
            assertEquals(Arrays.asList(prayers[2], prayers[2], prayers[2]), texts.subList(58, 61));
        }
        String small = array(R.array.mercy)[1];
        // From the opening, the first jump lands on decade 0, so five jumps reach all five
        // decades.
        jumps(open(Mercy.class, 0), small, small, small, small, small);

        String[] praises = array(R.array.mary12);
        List<String> texts = walk(open(Mary12.class, -1), R.string.crownMary12);
        // 20 texts are 1 opening text, 3 parts of 6 and 1 closing text. Twelve praises over 3 × 4
        // counted steps make the index (decade × 4 + cycle − 1) × 12 / 12, so text 2 + 6p + i,
        // which is cycle i + 1 of part p, holds praise p × 4 + i.
        assertEquals(20, texts.size());
        for (int part = 0; part < 3; part++)
            for (int i = 0; i < 4; i++)
                assertTrue(texts.get(2 + part * 6 + i).contains(praises[part * 4 + i]));
        assertEquals(app.getString(R.string.mary12End), texts.get(19));
        // The first counted step of each part holds praises 0, 4 and 8.
        jumps(open(Mary12.class, -1), praises[0], praises[4], praises[8]);
    }
}
