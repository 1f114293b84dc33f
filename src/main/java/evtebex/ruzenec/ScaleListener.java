package evtebex.ruzenec;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.ScaleGestureDetector;
import android.widget.TextView;

/**
 * Scales the prayer text with a two-finger pinch. The size goes to AppCompatWrapper.scale and is
 * stored as "textScale" when the pinch ends, so the next screen opens with it.
 */
public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private TextView text;
    private Context context;

    public ScaleListener(TextView text, Context context) {
        this.text = text;
        this.context = context;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        AppCompatWrapper.scale *= detector.getScaleFactor();
        text.setTextSize(AppCompatWrapper.scale);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("textScale", AppCompatWrapper.scale).apply();
    }
}
