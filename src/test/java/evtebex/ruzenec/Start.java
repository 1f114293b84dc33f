/*
 * Starts the app the way a launcher would. The package's launch intent gives the first activity,
 * and that activity's own start request names the screen that is then built and printed. main runs
 * this class through JUnit outside a test runner and exits with 0 on success and 1 otherwise.
 */
package evtebex.ruzenec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app under Robolectric as Android would: the manifest's launcher, then the screen it
 * opens, whose title and rows are printed. Run by the README's start command. The screen is tall
 * enough to show all rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class Start {
    public static void main(String[] args) {
        // Pre-instrumented jars are turned off before JUnit starts Robolectric.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is resolved by name from the intent's component, so whichever
        // activity the manifest launches is the one used.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Robolectric records the start request rather than running it, so the next screen is
        // built here by hand.
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println(splash.getClass().getSimpleName() + " opened " + screen.getClass().getSimpleName());
        System.out.println("== " + ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle() + " ==");
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        // getChildCount counts only the rows that were laid out, not every item in the adapter.
        for (int i = 0; i < rows.getChildCount(); i++)
            System.out.println(((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText());
    }
}
