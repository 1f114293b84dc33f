/*
 * Builds the start screen: a RecyclerView menu of prayer and settings rows, a news dialog shown
 * once whenever the stored version is lower than the bundled version resource, and the scheduling
 * or cancelling of two daily alarms aimed at NotificationReceiver. The alarms use request codes
 * 100 (noon) and 200 (reminder). The inherited flags noonSet and reminderSet, saved in SP, stop
 * onCreate from rescheduling an alarm that is already set. onStart compares the saved preferences
 * with the inherited settings fields and restarts the activity when any differ, so onCreate runs
 * again and re-applies the alarms.
 */
package evtebex.ruzenec;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainScreen extends AppCompatWrapper {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // set layout
        setContentView(R.layout.activity_main_screen);
        // add toolbarView
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // add data into layout
        List<MainRowData> rowList = getRowList();
        // use linear LinearLayoutManager
        LinearLayoutManager llm = new LinearLayoutManager(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(llm);
        // specify adapter
        MainRecyclerViewAdapter adapter = new MainRecyclerViewAdapter(this, rowList, false);
        // Rows come from getRowList and are shown in list order, top to bottom.
        recyclerView.setAdapter(adapter);

        // news
        if(version<getResources().getInteger(R.integer.version)) {
            // The dialog appears while the stored version is below the R.integer.version resource,
            // and the last step saves that value under "verze", so later launches skip it until
            // the resource is raised.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            float den = dm.density;

            TextView tv = new TextView(this);
            tv.setText( Html.fromHtml(getString(R.string.about_app)));
            // LinkMovementMethod makes the links inside the HTML about text clickable within the
            // dialog.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            // Padding is given in dp and scaled by density, and the casts truncate: at density 1.5
            // the left, top, right and bottom padding become 37, 28, 37 and 21 px.
            tv.setPadding((int)(25*den), (int)(19*den), (int)(25*den), (int)(14*den));

            builder.setView(tv);
            builder.setTitle(R.string.news);
            // A null listener still closes the dialog when OK is pressed.
            builder.setPositiveButton("OK", null);
            builder.setCancelable(true);
            AlertDialog a = builder.create();
            a.show();
            SP.edit().putInt("verze", getResources().getInteger(R.integer.version)).apply();
        }

        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // noon set/cancel
        Calendar calendar = Calendar.getInstance();
        // The noon alarm is scheduled only while noonSet is false, so repeated onCreate calls do
        // not stack new alarms. Turning noon off clears noonSet and cancels the alarm.
        if(noon) {
            if (!noonSet) {
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The target is 11:59:00 today. MILLISECOND keeps its current value because only
                // hour, minute and second are set.
                calendar.set(Calendar.HOUR_OF_DAY, 11);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 0);

                Intent i = new Intent(getApplicationContext(), NotificationReceiver.class);
                i.putExtra("code", 100);

                // If that moment has already passed, the target moves to tomorrow. At 14:00 it
                // becomes the next day's 11:59; at 09:00 it stays on today's.
                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                Log.d("comparisionNoon", calendar.getTimeInMillis()+" vs "+System.currentTimeMillis());

                // Request code 100 and the "code" extra identify the noon alarm.
                // FLAG_UPDATE_CURRENT updates the extras of an existing matching PendingIntent
                // instead of creating a second one.
                PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 100, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                if (alarm != null) {
                    // From KitKat on, a one-shot exact alarm is set. Older releases get an alarm
                    // that repeats every INTERVAL_DAY.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        alarm.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    else
                        alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                               AlarmManager.INTERVAL_DAY, pi);
                    // noonSet is recorded only when an AlarmManager was obtained, so a failed
                    // lookup leaves it false and a later onCreate tries again.
                    SP.edit().putBoolean("noonSet", true).apply();
                }
            }
        } else {
            // The cancel path rebuilds a PendingIntent with the same receiver and request code
            // 100, so AlarmManager.cancel matches the alarm scheduled above. Clearing noonSet lets
            // a later re-enable schedule the alarm again.
            Intent i = new Intent(getApplicationContext(), NotificationReceiver.class);
            i.putExtra("code", 100);
            SP.edit().putBoolean("noonSet", false).apply();

            if (alarm != null) {
                PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 100,
                        i, PendingIntent.FLAG_UPDATE_CURRENT);
                alarm.cancel(pi);
            }
            Log.d("CANCEL", "NOON");
        }

        // REMINDER set/cancel
        if(reminder) {
            // This follows the same scheme as the noon alarm, under request code 200, but the hour
            // and minute come from reminderTime.
            if (!reminderSet) {
                calendar.setTimeInMillis(System.currentTimeMillis());

                // reminderTime must be two integers separated by a colon; "20:30" gives 20:30:00.
                // A value with no colon throws ArrayIndexOutOfBoundsException, and a non-number
                // throws NumberFormatException.
                String[] time = reminderTime.split(":");
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                calendar.set(Calendar.SECOND, 0);
                Log.d("HOUR+MINUTE", calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE));

                Log.d("comparisionBefore", calendar.getTimeInMillis()+" vs "+System.currentTimeMillis());
                // With reminderTime "07:15" and a current time of 08:00, the target has passed, so
                // it moves to 07:15 tomorrow.
                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                Log.d("comparisionAfter", calendar.getTimeInMillis()+" vs "+System.currentTimeMillis());


                Intent i = new Intent(getApplicationContext(), NotificationReceiver.class);
                i.putExtra("code", 200);

                PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 200, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                if (alarm != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        alarm.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    else
                        alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                                AlarmManager.INTERVAL_DAY, pi);
                    SP.edit().putBoolean("reminderSet", true).apply();
                }
            }
        } else {
            // This mirrors the noon cancel path with request code 200, so the scheduled reminder
            // is matched and removed.
            Intent i = new Intent(getApplicationContext(), NotificationReceiver.class);
            i.putExtra("code", 200);
            SP.edit().putBoolean("reminderSet", false).apply();

            if (alarm != null) {
                PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 200, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                alarm.cancel(pi);
            }
            Log.d("CANCEL", "REMINDER");
        }
    }

    /**
     * Called from onStart, so while mute is on the volume_changed message appears on every start
     * of this screen, on a blue background.
     */
    public void showSound() {
        if(mute) {
            // Nothing is shown unless mute is set.
            Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), R.string.volume_changed, Snackbar.LENGTH_LONG).setDuration(Snackbar.LENGTH_LONG);
            View sbView = snackBar.getView();
            sbView.setBackgroundColor(getResources().getColor(R.color.blue));
            snackBar.show();
        }
    }

    /**
     * Builds the menu rows in display order, each pairing a string resource with a mipmap icon.
     * The first argument is a per-row id that differs from the position: the maryPain row is sixth
     * but carries 9, and the settings row carries 7 near the end.
     */
    private List<MainRowData> getRowList() {
        List<MainRowData> listViewItems = new ArrayList<>();
        listViewItems.add(new MainRowData(1, getString(R.string.today), R.mipmap.calendar));
        listViewItems.add(new MainRowData(2, getString(R.string.happy), R.mipmap.happy));
        listViewItems.add(new MainRowData(3, getString(R.string.light), R.mipmap.light));
        listViewItems.add(new MainRowData(4, getString(R.string.pain), R.mipmap.pain));
        listViewItems.add(new MainRowData(5, getString(R.string.famous), R.mipmap.star));
        listViewItems.add(new MainRowData(9, getString(R.string.maryPain), R.mipmap.sorrow));
        listViewItems.add(new MainRowData(10, getString(R.string.maryHappy), R.mipmap.mary));
        listViewItems.add(new MainRowData(15, getString(R.string.franciscusHappy), R.mipmap.francis));
        listViewItems.add(new MainRowData(14, getString(R.string.franciscusPain), R.mipmap.francissorrow));
        listViewItems.add(new MainRowData(11, getString(R.string.stJosephRosary), R.mipmap.joseph));
        listViewItems.add(new MainRowData(12, getString(R.string.HolySpiritRosary), R.mipmap.spirit));
        listViewItems.add(new MainRowData(6, getString(R.string.mercy), R.mipmap.mercy));
        listViewItems.add(new MainRowData(13, getString(R.string.crownMary), R.mipmap.marycrown));
        listViewItems.add(new MainRowData(16, getString(R.string.crownMary12), R.mipmap.marycrowntwelve));
        listViewItems.add(new MainRowData(7, getString(R.string.action_settings), R.mipmap.settings));
        listViewItems.add(new MainRowData(8, getString(R.string.info_app), R.mipmap.ic_launcher));

        return listViewItems;
    }

    @Override
    protected void onStart() {
        // The saved settings are read fresh and compared below with the inherited fields of the
        // same meaning. The "sleep" key pairs with sleep, and textScale is written straight into
        // scale.
        boolean isNight = SP.getBoolean("night", false);
        boolean isSerif = SP.getBoolean("serif", false);
        boolean isMute = SP.getBoolean("mute", false);
        boolean isWake = SP.getBoolean("sleep", false);
        boolean isFullscreen = SP.getBoolean("fullscreen", true);
        boolean isNoon = SP.getBoolean("noon", false);
        boolean isReminder = SP.getBoolean("reminder", false);
        String reminderTimeNew = SP.getString("reminderTime", TimePickerDialog.DEFAULT_TIME);
        String languageNew = SP.getString("language", "cs");
        scale = SP.getFloat("textScale", 17.0f);

        // A changed reminder time clears reminderSet, so the restarted onCreate schedules the
        // reminder at the new time instead of skipping it.
        if(!reminderTimeNew.equals(reminderTime))
            SP.edit().putBoolean("reminderSet", false).apply();

        // Any difference restarts the activity with its own intent, so onCreate runs again with
        // the new values. A change to textScale alone causes no restart, because scale was already
        // updated above.
        if (isNight!=night||isSerif!=serif||isMute!=mute||isWake!=sleep||isFullscreen!=fullscreen||isNoon!=noon||isReminder!=reminder||!reminderTimeNew.equals(reminderTime)||!languageNew.equals(language) ) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
        showSound();
        super.onStart();
    }
}
