/*
 * Robolectric tests that start the app through the launcher intent, as the system does, and check
 * the main menu's rows, the once-per-version news dialog and the About screen. start() is the
 * shared path: Splash must finish at once and leave a started MainScreen intent, which is then run
 * through setup so that its onCreate and onResume happen.
 */
package evtebex.ruzenec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the main menu, the news dialog and About. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MenuTest {
    Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher as Android does and opens the screen that it starts. */
    MainScreen start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs onCreate to onResume, and Splash has called finish by then, so isFinishing is
        // already true.
        assertTrue(Robolectric.buildActivity(Splash.class, launch).setup().get().isFinishing());
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // the row loop below relies on this too.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainScreen.class, next).setup().get();
    }

    @Test
    public void launcherOpensMenuWhoseRowsOpenTheirScreens() {
        // The channel that NotificationReceiver posts to must exist as soon as the application has
        // started.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(App.CHANNEL_ID));
        RecyclerView rows = start().findViewById(R.id.recycler_view);
        Class<?>[] screens = {Rosary.class, Rosary.class, Rosary.class, Rosary.class, Rosary.class, Mary.class, Mary.class,
                Franciscus.class, Franciscus.class, Rosary.class, Rosary.class, Mercy.class, Mercy.class, Mary12.class,
                Preference.class, About.class};
        // The id extra each row must carry, with -1 where the row sets none, matching
        // getIntExtra's default below; the first row's 6 asks Rosary for today's mysteries.
        int[] ids = {6, 0, 1, 2, 3, 0, 1, 1, 0, 4, 5, 0, 1, -1, -1, -1};
        // The h1200dp qualifier in Config gives a screen tall enough for the RecyclerView to lay
        // out all 16 rows as children; on a shorter screen getChildAt would miss the lower rows.
        assertEquals(16, rows.getChildCount());
        for (int i = 0; i < 16; i++) {
            assertNotNull(((ImageView) rows.getChildAt(i).findViewById(R.id.number)).getDrawable());
            rows.getChildAt(i).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(ids[i], started.getIntExtra("id", -1));
        }
        // The last row is titled with info_app, the same string About puts in its toolbar.
        assertEquals(app.getString(R.string.info_app), ((TextView) rows.getChildAt(15).findViewById(R.id.name)).getText());
    }

    @Test
    public void newsShowsOncePerVersion() {
        // The first start must show the news and store this value as "verze".
        int version = app.getResources().getInteger(R.integer.version);
        start();
        AlertDialog news = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(news.isShowing());
        assertEquals(version, PreferenceManager.getDefaultSharedPreferences(app).getInt("verze", 0));

        // reset clears the latest dialog, so null after the second start means no news was shown
        // while the stored verze already matched.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A stored version one below the current one brings the news back.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("verze", version - 1).commit();
        start();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aboutShowsItsTextWithLinksAndGoesBack() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals(app.getString(R.string.info_app), ((Toolbar) about.findViewById(R.id.toolbar)).getTitle());
        TextView text = about.findViewById(R.id.about);
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        // Exactly one URLSpan means about_app holds one link and Html.fromHtml turned it into a
        // span.
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);
        // The home item is the toolbar's up arrow, which AppCompatWrapper.onSupportNavigateUp
        // answers by finishing the screen.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
