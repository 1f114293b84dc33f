package evtebex.ruzenec;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Walks a rosary one prayer a tap: the opening (begin), the decades (desatek each), then the
 * closing prayers (end). Mercy and Mary12 fill other texts into the same steps.
 */
public class Rosary extends AppCompatWrapper {

    /**
     * Static as in Franciscus, so onCreate resets them. subID counts the opening's replacements.
     */
    static int type, number, subID, decades, counted;
    static Vibrator vib;
    /**
     * In each decade, desatek's entries 1 to counted are counted and take a mystery from
     * desatekRep.
     */
    static String[] begin, desatek, desatekRep, beginRep, end;
    static String color;
    TextView button, counter, counterTotal, pray;
    ScaleGestureDetector sgd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        color = night ? "green" : "red";
        vib = vibrations ? (Vibrator) getSystemService(Context.VIBRATOR_SERVICE) : null;
        number = subID = 0;

        setContentView(R.layout.activity_francis);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        counter = findViewById(R.id.counter);
        counterTotal = findViewById(R.id.counterTotal);
        if (!counters) {
            counter.setVisibility(View.GONE);
            counterTotal.setVisibility(View.GONE);
        }
        findViewById(R.id.imageContainer).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getWindowManager().getDefaultDisplay().getHeight() / 24 * 7));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(prayers());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(night ? R.drawable.arrow_white : R.drawable.arrow_black);

        pray = findViewById(R.id.about);
        button = findViewById(R.id.next);
        pray.setTextSize(scale);
        pray.setText(Html.fromHtml(begin[number]));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            pray.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        sgd = new ScaleGestureDetector(this, new ScaleListener(pray, this));
        if (serif) {
            pray.setTypeface(Typeface.SERIF);
            button.setTypeface(Typeface.SERIF);
        }
        Toast.makeText(this, R.string.nextPart, Toast.LENGTH_LONG).show();
    }

    /**
     * Fills the texts of the rosary that the "id" extra names, 6 being today's as Franciscus.days
     * maps the weekday, and returns its title.
     */
    int prayers() {
        type = getIntent().getIntExtra("id", 0);
        if (type == 6)
            type = Franciscus.days[new Date().getDay()];
        String pater = text(R.string.paterNoster, R.string.paterNosterShort);
        String hail = text(R.string.hailMary, R.string.hailMaryShort);
        String glory = text(R.string.fatherSonAndSpirit, R.string.fatherSonAndSpiritShort);
        String jesus = unconfirmed ? text(R.string.jesusUnconf, R.string.jesusShortUnconf) : text(R.string.jesus, R.string.jesusShort);
        if (jml)
            jesus += getString(R.string.JesusMariaLove);
        begin = new String[]{getString(R.string.inNominePatris) + text(R.string.credo, R.string.credoShort), pater, hail, hail, hail, glory};
        desatek = new String[]{pater, hail, hail, hail, hail, hail, hail, hail, hail, hail, hail, glory, jesus};
        decades = 5;
        counted = 10;
        beginRep = getResources().getStringArray(R.array.replaceBegin);
        desatekRep = getResources().getStringArray(new int[]{R.array.happy, R.array.light, R.array.pain, R.array.famous,
                R.array.stJosephRosary, R.array.HolySpiritRosary}[type]);
        end = endings(text(R.string.hollyQueen, R.string.hollyQueenShort),
                getString(unconfirmed ? R.string.finalPrayUnconf : R.string.finalPray));
        return new int[]{R.string.happy, R.string.light, R.string.pain, R.string.famous, R.string.stJosephRosary,
                R.string.HolySpiritRosary}[type];
    }

    /** The short text when simple is set, else the full one. */
    String text(int full, int shortText) {
        return getString(simple ? shortText : full);
    }

    /** The closing prayers, with stJoseph and pandemyPray after them when set. */
    String[] endings(String... closing) {
        List<String> texts = new ArrayList<>(Arrays.asList(closing));
        if (joseph)
            texts.add(getString(R.string.stJoseph));
        if (pandemy)
            texts.add(getString(R.string.pandemyPray));
        return texts.toArray(new String[0]);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        if (ev.getPointerCount() == 2)
            sgd.onTouchEvent(ev);
        return false;
    }

    public void onClick(View v) {
        number++;
        int step = number - begin.length, closing = step - decades * desatek.length;
        int decade = step / desatek.length, cycle = step % desatek.length;
        String text;

        if (counters) {
            counterTotal.setText("");
            counter.setText("");
        }
        // Only texts with REPLACE take a replacement: Mercy's have none and fill no arrays.
        if (step < 0) {
            text = begin[number];
            if (text.contains("REPLACE"))
                text = text.replace("REPLACE", beginRep[subID++]);
        } else if (decade < decades) {
            text = desatek[cycle];
            if (cycle > 0 && cycle <= counted) {
                // The mysteries are spread evenly over the counted steps: the rosary's five give
                // one a decade, Mary12's twelve one a step.
                if (text.contains("REPLACE"))
                    text = text.replace("REPLACE", desatekRep[(decade * counted + cycle - 1) * desatekRep.length / (decades * counted)]);
                if (counters) {
                    counterTotal.setText("/" + counted);
                    counter.setText("" + cycle);
                }
            }
        } else if (closing < end.length) {
            text = end[closing];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                pray.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            if (closing == end.length - 1)
                button.setText(R.string.end);
        } else {
            finish();
            return;
        }
        pray.setText(Html.fromHtml(text.replace("COLOR", color)));

        // three pulses after the last counted prayer, one otherwise
        if (vib != null) {
            if (step >= 0 && decade < decades && cycle == counted + 1)
                vib.vibrate(new long[]{0, 100, 100, 100, 100, 100}, -1);
            else
                vib.vibrate(100);
        }
    }

    /**
     * Jumps to the start of the next decade; from the last one on nothing changes.
     */
    public void onImageClick(View v) {
        int step = number - begin.length;
        int decade = step < 0 ? 0 : step / desatek.length + 1;
        if (decade >= decades)
            return;
        number = begin.length + decade * desatek.length - 1;
        onClick(v);
    }
}
