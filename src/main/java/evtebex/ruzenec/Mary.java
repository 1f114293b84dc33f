/*
 * Steps through a rosary one tap at a time. The inherited settings choose short or full texts,
 * color, vibration and counters, and the launch extra "id" selects the maryPain (0) or maryHappy
 * (1) arrays. The static counters number, subID and cycle hold the position; onCreate resets them
 * and onClick advances them. number sets the phase: 0-5 show the opening texts from begin, 6-75
 * show seven decades of ten steps from desatek, and 76 upward show the closing texts until finish.
 * onImageClick jumps to the start of the next decade, and the REPLACE and COLOR placeholders are
 * filled from beginRep, desatekRep and color.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

public class Mary extends AppCompatWrapper {
    TextView button, counter, counterTotal;
    TextView pray;
    ScaleGestureDetector sgd;
    int type;
    /**
     * number counts taps, subID indexes beginRep or desatekRep, and cycle is the step within the
     * current decade (0-9). Because they are static, every Mary instance shares them, and onCreate
     * resets them together.
     */
    static int number;
    static int subID;
    static int cycle;
    ImageView ros;
    Drawable upArrow;
    /**
     * Null when vibrations are off; every vibrate call checks for this.
     */
    static Vibrator vib;
    /**
     * Value substituted for COLOR: "green" in night mode, "red" otherwise.
     */
    static String color;
    /**
     * begin holds the six opening texts (indexes 0-5). desatek holds the ten texts of one decade:
     * index 0 opens it, 1-7 repeat the hailMary text, and 8 and 9 close it.
     */
    static String[] begin;
    static String[] desatek;
    static String[] beginRep;
    static String[] desatekRep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(night) {
            color = "green";
            upArrow = getResources().getDrawable(R.drawable.arrow_white);
        }
        else {
            color = "red";
            upArrow = getResources().getDrawable(R.drawable.arrow_black);
        }
        if(vibrations)
            vib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        else vib = null;

        // the rosary type selects the decade texts below
        Intent intent = getIntent();
        type = intent.getIntExtra("id", 0);

        // The full-text arrays are built first and replaced wholesale when simple is set. In
        // desatek, index 8 picks the fatherSonAndSpirit text for type 1 and the Pain variant
        // otherwise; index 9 depends on unconfirmed.
        begin = new String[]{getString(R.string.inNominePatris) + getString(R.string.credo), getString(R.string.paterNoster), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.fatherSonAndSpirit)};
        if(unconfirmed)
            desatek = new String[]{getString(R.string.paterNoster), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), (type==1)?getString(R.string.fatherSonAndSpirit):getString(R.string.fatherSonAndSpiritPain), getString(R.string.jesusUnconf)};
        else
            desatek = new String[]{getString(R.string.paterNoster), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), getString(R.string.hailMary), (type==1)?getString(R.string.fatherSonAndSpirit):getString(R.string.fatherSonAndSpiritPain), getString(R.string.jesus)};
        if(simple) {
            begin = new String[]{getString(R.string.inNominePatris)+getString(R.string.credoShort), getString(R.string.paterNosterShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.fatherSonAndSpiritShort)};
            if(unconfirmed)
                desatek = new String[]{getString(R.string.paterNosterShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), (type==1)?getString(R.string.fatherSonAndSpiritShort):getString(R.string.fatherSonAndSpiritShortPain), getString(R.string.jesusShortUnconf)};
            else
                desatek = new String[]{getString(R.string.paterNosterShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), getString(R.string.hailMaryShort), (type==1)?getString(R.string.fatherSonAndSpiritShort):getString(R.string.fatherSonAndSpiritShortPain), getString(R.string.jesusShort)};
        }
        number = subID = cycle = 0;

        setContentView(R.layout.activity_mary);
        // From KitKat on, the screen runs immersive sticky, with the status and navigation bars
        // hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);

        // When counters are off, the counter views are hidden and the counter fields stay
        // unassigned, so each later use of them is guarded by counters.
        if(!counters) {
            findViewById(R.id.counter).setVisibility(View.GONE);
            findViewById(R.id.counterTotal).setVisibility(View.GONE);
        } else {
            counter = findViewById(R.id.counter);
            counterTotal = findViewById(R.id.counterTotal);

            counter.setText("");
            counterTotal.setText("");
        }

        // The image area takes 7/24 of the display height, and the division happens first: a 1920
        // px display gives 1920/24 = 80, times 7 = 560 px.
        int height = getWindowManager().getDefaultDisplay().getHeight()/24*7;
        View imageContainer = findViewById(R.id.imageContainer);
        imageContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        switch (type) {
            case 0:
                desatekRep = getResources().getStringArray(R.array.maryPain);
                toolbar.setTitle(R.string.maryPain);
                beginRep = getResources().getStringArray(R.array.replaceBeginPain);
                break;
            case 1:
                desatekRep = getResources().getStringArray(R.array.maryHappy);
                toolbar.setTitle(R.string.maryHappy);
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
        pray.setText(Html.fromHtml(begin[number]));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            pray.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        // The pinch detector receives the prayer view and this activity. dispatchTouchEvent feeds
        // it.
        sgd = new ScaleGestureDetector(this, new ScaleListener(pray, this));

        // draw serif text
        if(serif) {
            pray.setTypeface(Typeface.SERIF);
            button.setTypeface(Typeface.SERIF);
        }

        //Toast
        Toast.makeText(this, R.string.nextPart, Toast.LENGTH_LONG).show();
    }

    /**
     * Normal dispatch runs first, so taps and buttons keep working. Only two-finger events then
     * reach the pinch detector. The result of super is discarded and false is returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);

        if(event.getPointerCount()==2)
            sgd.onTouchEvent(event);

        return false;
    }


    /**
     * Advances one step per tap. number is incremented first, so after the first tap number is 1
     * and drawable "s2" is loaded. getIdentifier returns 0 when no such drawable exists, and the
     * old image then stays.
     */
    public void onClick(View v) {
        number++;

        int drawableResourceId = this.getResources().getIdentifier("s"+(number+1), "drawable", this.getPackageName());
        if(drawableResourceId>0)
            ros.setImageResource(drawableResourceId);

        // In the opening phase (number 1-5), steps 2-4 fill REPLACE from beginRep[0], [1] and [2]
        // in turn. Steps 1 and 5 reset subID to 0, so the first decade starts at subID 0.
        if(number<6) {
            if(number>1&&number<5) {
                pray.setText(Html.fromHtml(begin[number].replace("REPLACE", beginRep[subID]).replace("COLOR", color)));
                subID++;
            } else {
                subID = 0;
                pray.setText(Html.fromHtml(begin[number]));
            }
            if(vib!=null)
                vib.vibrate(100);
        }

        // The decade phase has seven decades of ten taps. Trace of the first: at 6, cycle is 0,
        // desatek[0] is shown, cycle becomes 1 and there is one buzz. Taps 7-13 show desatek[1..7]
        // with REPLACE from desatekRep[subID], and the counter reads 1/7 to 7/7. Tap 14 shows
        // desatek[8]. Tap 15 shows desatek[9], cycle passes 9, subID rises and cycle returns to 0
        // for the decade starting at 16.
        if(number>5&&number<76) {
            // The counters are blanked on every decade step and refilled only during the seven
            // middle steps, so they stay empty on a decade's opening and closing texts.
            if(counters) {
                counterTotal.setText("");
                counter.setText("");
            }
            if (cycle>0&&cycle<8) {
                pray.setText(Html.fromHtml(desatek[cycle].replace("REPLACE", desatekRep[subID]).replace("COLOR", color)));
                cycle++;
                if(vib!=null)
                    vib.vibrate(100);
                if(counters)
                    if (cycle>0) {
                        counterTotal.setText("/7");
                        counter.setText(""+(cycle-1));
                    }
            } else {
                pray.setText(Html.fromHtml(desatek[cycle]));
                cycle++;
                if (cycle > 9) {
                    subID++;
                    cycle = 0;
                    if(vib!=null)
                        vib.vibrate(100);
                } else {
                    if(cycle==1) {
                        if(vib!=null)
                            vib.vibrate(100);
                    } else {
                        // Only the step showing desatek[8] reaches here. The pattern waits 0 ms,
                        // then gives three 100 ms pulses with 100 ms gaps, and -1 means it does
                        // not repeat.
                        if(vib!=null)
                            vib.vibrate(new long[]{0, 100, 100, 100, 100, 100}, -1);
                    }
                }
            }
        } else {
            // In the closing phase, each tap from 76 shows one closing text. With neither joseph
            // nor pandemy set, 77 relabels the button to end and 78 finishes. joseph adds stJoseph
            // at 78. pandemy adds pandemyPray at 79, or at 78 when joseph is off; there number++
            // skips ahead, so the next tap reaches 80 and finishes.
            if(number>=76) {
                if(vib!=null)
                    vib.vibrate(100);
                switch(number) {
                    case 76:
                        if(type>0) {
                            pray.setText(Html.fromHtml(getString(simple?R.string.hollyQueenShort:R.string.hollyQueen)));
                        }
                        else pray.setText(Html.fromHtml(getString(R.string.painMary)));
                        break;
                    case 77:
                        if(type>0) {
                            // The long final prayers are aligned to the text start instead of
                            // centred.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                pray.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                            if(unconfirmed)
                                pray.setText(Html.fromHtml(getString(R.string.finalPrayUnconf)));
                            else
                                pray.setText(Html.fromHtml(getString(R.string.finalPray)));
                        } else
                            pray.setText(Html.fromHtml(getString(R.string.finalPainPray)));
                        if(!joseph&&!pandemy) {
                            button.setText(R.string.end);
                        }
                        break;
                    case 78:
                        if(!joseph&&!pandemy)
                            finish();
                        else
                            if(joseph) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                    pray.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                pray.setText(Html.fromHtml(getString(R.string.stJoseph)));
                                if(!pandemy) {
                                    button.setText(R.string.end);
                                }
                            }
                            else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                    pray.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
                                pray.setText(Html.fromHtml(getString(R.string.pandemyPray)));
                                button.setText(R.string.end);
                                number++;
                            }
                        break;
                    case 79:
                        if(!pandemy)
                            finish();
                        else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                pray.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
                            pray.setText(Html.fromHtml(getString(R.string.pandemyPray)));
                            button.setText(R.string.end);
                        }
                        break;
                    case 80:
                        finish();
                        break;
                }
            }
        }
    }

    /**
     * Jumps to the next decade start, the first of 6, 16, …, 66 above the current number, and sets
     * subID to that decade's index 0-6; from number 20 it goes to 26 with subID 2. At 66 or beyond
     * it returns without change. It shows desatek[0] directly and leaves cycle at 1, so the
     * following tap (number 27) continues with desatek[1].
     */
    public void onImageClick(View v) {
        if(number<6) {
            number = 6;
            subID = 0;
        } else {
            if (number < 16) {
                number = 16;
                subID = 1;
            } else {
                if (number < 26) {
                    number = 26;
                    subID = 2;
                } else {
                    if (number < 36) {
                        number = 36;
                        subID = 3;
                    } else {
                        if (number < 46) {
                            number = 46;
                            subID = 4;
                        } else {
                            if (number < 56) {
                                number = 56;
                                subID = 5;
                            } else if (number < 66) {
                                number = 66;
                                subID = 6;
                            } else return;
                        }
                    }
                }
            }
        }
        if(counters) {
            counterTotal.setText("");
            counter.setText("");
        }

        cycle = 0;
        // The image uses the same s(number+1) naming as onClick, for example "s27" for the decade
        // starting at 26.
        int drawableResourceId = this.getResources().getIdentifier("s"+(number+1), "drawable", this.getPackageName());


        if(vib!=null) {
            vib.vibrate(new long[]{0, 100, 100, 100, 100, 100}, -1);
        }
        if(drawableResourceId>0)
            ros.setImageResource(drawableResourceId);

        pray.setText(Html.fromHtml(desatek[cycle].replace("REPLACE", desatekRep[subID]).replace("COLOR", color)));
        cycle++;

    }
}
