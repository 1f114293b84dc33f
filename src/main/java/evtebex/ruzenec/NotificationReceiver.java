package evtebex.ruzenec;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Calendar;

/**
 * Fired by the alarms that MainScreen sets: "code" 100 is the noon prayer at 11:59, 200 the
 * reminder at reminderTime. Posts the notification and, as setExact fires once, sets the same
 * alarm for that time of the next day.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int code = intent.getIntExtra("code", 100);
        boolean noon = code == 100;

        PendingIntent open = PendingIntent.getActivity(context, code, new Intent(context, Splash.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManagerCompat.from(context).notify(code, new NotificationCompat.Builder(context, App.CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(noon ? R.string.noonTitle : R.string.reminderTitle))
                .setContentText(context.getString(noon ? R.string.noonText : R.string.reminderText))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());

        // setRepeating, used before KitKat, repeats by itself
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] time = (noon ? "11:59" : PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("reminderTime", TimePickerDialog.DEFAULT_TIME)).split(":");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (calendar.getTimeInMillis() <= System.currentTimeMillis())
                calendar.add(Calendar.DAY_OF_MONTH, 1);

            // the same request code and Intent as MainScreen's, so that its cancel finds this alarm
            Intent i = new Intent(context, NotificationReceiver.class);
            i.putExtra("code", code);
            PendingIntent pi = PendingIntent.getBroadcast(context, code, i, PendingIntent.FLAG_UPDATE_CURRENT);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                    .setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        }
    }
}
