/*
 * Creates the app's single notification channel, "rosary", when the application starts.
 * Notifications posted under CHANNEL_ID then use its settings: high importance, vibration, no
 * launcher badge and the device's default notification sound.
 */
package evtebex.ruzenec;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

public class App extends Application {

    public static final String CHANNEL_ID = "rosary";

    @Override
    public void onCreate(){
        super.onCreate();
        createNotificationChannels();
    }

    private void createNotificationChannels(){
        // Notification channels exist only from Android 8.0 (API 26), so older versions create
        // nothing here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Notifikace",
                    NotificationManager.IMPORTANCE_HIGH);

            channel.setDescription("Nastavení notifikací aplikace Růženec");
            channel.enableVibration(true);
            channel.setShowBadge(false);
            channel.shouldVibrate();
            channel.setSound(RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION),
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                            .build());

            // Creating a channel whose ID already exists keeps the user's importance and sound
            // settings, so changes to these values reach only new installs.
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }
}
