/*
 * Steps the user through a seven-decade crown of prayers one tap at a time, showing each prayer as
 * HTML together with a matching bead image. onCreate builds the opening prayer list and the
 * thirteen-line decade list from string resources according to the display flags. It then picks
 * the mystery texts from the intent's "id" extra and resets the step state. Each button tap runs
 * onClick, which advances the shared static counters number, subID and cycle and chooses the text
 * from them, while onImageClick jumps straight to the start of the next decade. Two-finger touches
 * go to a scale gesture detector.
 */
package evtebex.ruzenec;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.Date;

public class Franciscus extends AppCompatWrapper {

    /**
     * Step state shared by onCreate, onClick and onImageClick. type is the chosen mystery set,
     * number counts taps from 0 (0–5 opening, 6–96 decades, 97 and up closing), subID indexes the
     * current REPLACE text, and cycle is the position 0–12 inside a decade.
     */
    static int
            type,
            number,
            subID,
            cycle;
    /**
     * Indexed by Date.getDay(), where Sunday is 0: the rosary's mystery set of each weekday, which
     * chooses the set when the intent asks for type 6. Here it is taken modulo 2, as only the pain
     * (0) and happy (1) crowns exist.
     */
    static int[] days = {3, 0, 2, 3, 1, 2, 0};
    /**
     * Null when vibrations are off; every vibrate call in this class checks for null first.
     */
    static Vibrator vib;
    Drawable upArrow;
    TextView button, counter, counterTotal, pray;
    ImageView ros;
    ScaleGestureDetector sgd;
    /**
     * begin holds the six opening prayers and desatek the thirteen lines of one decade:
     * paterNoster, ten hailMary, fatherSonAndSpirit and a jesus line. beginRep and desatekRep
     * supply the texts written in place of the REPLACE marker.
     */
    static String[] desatek, begin, desatekRep, beginRep;
    /**
     * Written in place of the COLOR marker in the prayer HTML: green in night mode, red otherwise.
     */
    static String color;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (night) {
            color = "green";
            upArrow = getResources().getDrawable(R.drawable.arrow_white);
        } else {
            color = "red";
            upArrow = getResources().getDrawable(R.drawable.arrow_black);
        }

        if (vibrations)
            vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        else
            vib = null;

        // The full-length texts are built first; when simple is set, both arrays are replaced by
        // the short versions below, so the unconfirmed choice is made again there.
        begin = new String[]{getString(R.string.inNominePatris) + getString(R.string.credo), getString(R.string.paterNoster),
                getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary),
                getString(R.string.fatherSonAndSpirit)};
        if (unconfirmed)
            desatek = new String[]{getString(R.string.paterNoster), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary),
                    getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary),
                    getString(R.string.hailMary), getString(R.string.fatherSonAndSpirit), getString(R.string.jesusUnconf)};
        else
            desatek = new String[]{getString(R.string.paterNoster), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary),
                    getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary),
                    getString(R.string.hailMary), getString(R.string.fatherSonAndSpirit), getString(R.string.jesus)};

        if (simple) {
            begin = new String[]{getString(R.string.inNominePatris) + getString(R.string.credoShort), getString(R.string.paterNosterShort),
                    getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort),
                    getString(R.string.fatherSonAndSpiritShort)};
            if (unconfirmed)
                desatek = new String[]{getString(R.string.paterNosterShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort),
                        getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort),
                        getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort),
                        getString(R.string.fatherSonAndSpiritShort), getString(R.string.jesusShortUnconf)};
            else
                desatek = new String[]{getString(R.string.paterNosterShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort),
                        getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort),
                        getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort),
                        getString(R.string.fatherSonAndSpiritShort), getString(R.string.jesusShort)};
        }

        // Reset on each creation because these fields are static and would otherwise keep the
        // previous session's position.
        number = 0;
        subID = 0;
        cycle = 0;

        // Runs after the simple/full choice, so the extra text is appended to whichever closing
        // line (index 12) is in use.
        if (jml)
            desatek[desatek.length - 1] += getString(R.string.JesusMariaLove);

        setContentView(R.layout.activity_francis);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        // With counters off, the views are hidden and the fields stay null; every later use of
        // them is guarded by counters.
        if (!counters) {
            findViewById(R.id.counter).setVisibility(View.GONE);
            findViewById(R.id.counterTotal).setVisibility(View.GONE);
        } else {
            counter = findViewById(R.id.counter);
            counterTotal = findViewById(R.id.counterTotal);

            counter.setText("");
            counterTotal.setText("");
        }

        // Integer division comes first: a 1920-pixel-tall display gives 1920 / 24 = 80, times 7 =
        // 560 pixels for the bead image area, about 7/24 of the height.
        int dim = this.getWindowManager().getDefaultDisplay().getHeight() / 24 * 7;
        findViewById(R.id.imageContainer).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dim));

        Intent intent = getIntent();
        type = intent.getIntExtra("id", 0);

        // 6 chooses by weekday through days. On a Sunday getDay() is 0, days[0] is 3 and 3 % 2 =
        // 1, the happy set; on a Monday days[1] is 0, the pain set.
        if (type == 6) {
            type = days[new Date().getDay()] % 2;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);

        // Only 0 and 1 are handled; each fills both REPLACE text arrays and sets the toolbar
        // title.
        switch (type) {
            case 0:
                desatekRep = getResources().getStringArray(R.array.maryPain);
                toolbar.setTitle(R.string.franciscusPain);
                beginRep = getResources().getStringArray(R.array.replaceBeginPain);
                break;
            case 1:
                desatekRep = getResources().getStringArray(R.array.maryHappy);
                toolbar.setTitle(R.string.franciscusHappy);
                beginRep = getResources().getStringArray(R.array.replaceBeginHappy);
                break;
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        ros = findViewById(R.id.image);
        pray = findViewById(R.id.about);
        button = findViewById(R.id.next);

        pray.setTextSize(scale);

        // number is 0 here, so the first opening prayer is shown with no substitution.
        pray.setText(Html.fromHtml(begin[number]));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            pray.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        sgd = new ScaleGestureDetector(this, new ScaleListener(pray, this));
        if (serif) {
            pray.setTypeface(Typeface.SERIF);
            button.setTypeface(Typeface.SERIF);
        }

        Toast.makeText(this, R.string.nextPart, Toast.LENGTH_LONG).show();
    }

    /**
     * Every event goes through the normal dispatch first, so taps still reach the button and
     * image. Only two-pointer events are then fed to the scale detector, and the return value is
     * always false.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {

        super.dispatchTouchEvent(ev);

        if (ev.getPointerCount() == 2) {
            sgd.onTouchEvent(ev);
        }
        return false;
    }

    /**
     * Advances one step per tap, with number selecting the phase: 1–5 finish the opening, 6–96 are
     * seven decades of 13 taps each, and 97–103 are the closing prayers.
     */
    public void onClick(View v) {
        number++;
        // The bead image is looked up by name from number + 1, so number 6 loads drawable f7;
        // getIdentifier returns 0 when no such drawable exists, and the image is then left
        // unchanged.
        int res = getResources().getIdentifier("f" + (number + 1), "drawable", getPackageName());

        if (res > 0)
            ros.setImageResource(res);
        if (number < 6) {
            // Opening steps 2, 3 and 4 fill REPLACE with beginRep[0], [1] and [2]. Steps 1 and 5
            // show their prayer unchanged, and step 5 resets subID to 0 so that the first decade
            // uses desatekRep[0].
            if (number > 1 && number < 5) {
                pray.setText(Html.fromHtml(begin[number].replace("REPLACE", beginRep[subID]).replace("COLOR", color)));
                subID++;
            } else {
                subID = 0;
                pray.setText(Html.fromHtml(begin[number]));
            }
            if (vib != null)
                vib.vibrate(100);
        }

        // The counters are blanked on every decade tap and filled again only for the ten Hail Mary
        // steps.
        if (number > 5 && number < 97) {
            if (counters) {
                counterTotal.setText("");
                counter.setText("");
            }

            // cycle 1–10 are the Hail Marys carrying the mystery text. After cycle++ the counter
            // shows cycle - 1, so the first Hail Mary reads 1/10 and the tenth 10/10.
            if (cycle > 0 && cycle < 11) {
                pray.setText(Html.fromHtml(desatek[cycle].replace("REPLACE", desatekRep[subID]).replace("COLOR", color)));
                cycle++;

                if (counters && cycle > 0) {
                    counterTotal.setText("/10");
                    counter.setText("" + (cycle - 1));
                }
                if (vib != null)
                    vib.vibrate(100);
            } else {
                pray.setText(Html.fromHtml(desatek[cycle]));

                cycle++;
                if (cycle > 12) {
                    subID++;
                    cycle = 0;

                    if (vib != null)
                        vib.vibrate(100);
                } else if (cycle == 1) {
                    if (vib != null)
                        vib.vibrate(100);
                } else {
                    if (vib != null)
                        vib.vibrate(new long[]{0, 100, 100, 100, 100, 100}, -1);

                }
            }
        } else if (number >= 97) {
            if (vib != null)
                vib.vibrate(100);

            // Steps 97–100 always run. Then, with neither joseph nor pandemy, the screen ends at
            // 101; joseph alone shows stJoseph at 101 and ends at 102; pandemy alone shows
            // pandemyPray at 101 and ends at 103; with both, stJoseph shows at 101, pandemyPray at
            // 102, and the screen ends at 103.
            switch (number) {
                case 97:
                    if (counters) {
                        counterTotal.setText("/2");
                        counter.setText("1");
                    }
                    // In the full text, the REPLACE suffix is cut out of the Hail Mary rather than
                    // filled, leaving the plain prayer.
                    pray.setText(Html.fromHtml(simple ? getString(R.string.hailMaryShort) : getString(R.string.hailMary).replace(",<br><font color=\"COLOR\">REPLACE</font>", "")));
                    break;
                case 98:
                    if (counters) {
                        counterTotal.setText("/2");
                        counter.setText("2");
                    }
                    pray.setText(Html.fromHtml(simple ? getString(R.string.hailMaryShort) : getString(R.string.hailMary).replace(",<br><font color=\"COLOR\">REPLACE</font>", "")));
                    break;
                case 99:
                    if (counters) {
                        counterTotal.setText("");
                        counter.setText("");
                    }
                    pray.setText(Html.fromHtml(simple ? getString(R.string.hollyQueenShort) : getString(R.string.hollyQueen)));
                    break;
                case 100:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        pray.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    }
                    if (unconfirmed)
                        pray.setText(Html.fromHtml(getString(R.string.finalPrayUnconf)));
                    else
                        pray.setText(Html.fromHtml(getString(R.string.finalPray)));
                    if (!joseph && !pandemy)
                        button.setText(R.string.end);
                    break;
                case 101:
                    if (!joseph && !pandemy) {
                        finish();
                    } else if (joseph) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                            pray.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        pray.setText(Html.fromHtml(getString(R.string.stJoseph)));
                        if (!pandemy)
                            button.setText(R.string.end);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                            pray.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
                        pray.setText(Html.fromHtml(getString(R.string.pandemyPray)));
                        button.setText(R.string.end);
                        // Skips 102, which would show this same prayer again, so the next tap
                        // lands on 103 and finishes.
                        number++;
                    }
                    break;
                case 102:
                    if (!pandemy)
                        finish();
                    else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                            pray.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
                        pray.setText(Html.fromHtml(getString(R.string.pandemyPray)));
                        button.setText(R.string.end);
                    }
                    break;
                case 103:
                    finish();
                    break;
            }
        }
    }

    /**
     * Jumps from anywhere before the last decade to the start of the next one, setting number to
     * that decade's first step and subID to its index 0–6. For example, a tap at number 25 moves
     * to 32 with subID 2. From number 84 on, nothing happens.
     */
    public void onImageClick(View v) {
        if (number < 6) {
            number = 6;
            subID = 0;
        } else if (number < 19) {
            number = 19;
            subID = 1;
        } else if (number < 32) {
            number = 32;
            subID = 2;
        } else if (number < 45) {
            number = 45;
            subID = 3;
        } else if (number < 58) {
            number = 58;
            subID = 4;
        } else if (number < 71) {
            number = 71;
            subID = 5;
        } else if (number < 84) {
            number = 84;
            subID = 6;
        } else {
            return;
        }

        if (counters) {
            counterTotal.setText("");
            counter.setText("");
        }
        cycle = 0;

        if (vib != null)
            vib.vibrate(new long[]{0, 100, 100, 100, 100, 100}, -1);

        // Uses the same name lookup as onClick: number 19 loads f20.
        int res = getResources().getIdentifier("f" + (number + 1), "drawable", getPackageName());
        if (res > 0)
            ros.setImageResource(res);

        pray.setText(Html.fromHtml(desatek[cycle].replace("REPLACE", desatekRep[subID]).replace("COLOR", color)));
        cycle++;
    }
}
