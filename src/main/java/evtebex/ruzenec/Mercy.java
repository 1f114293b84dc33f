package evtebex.ruzenec;

/**
 * The chaplet of Divine Mercy (id 0) and the crown of Mary (id 1), walked as Rosary walks: the
 * opening, five decades of one prayer and ten counted ones, the closing prayer three times.
 */
public class Mercy extends Rosary {
    @Override
    int prayers() {
        type = getIntent().getIntExtra("id", 0);
        String[] texts = getResources().getStringArray(type == 0 ? R.array.mercy : R.array.crownMary);
        begin = new String[]{getString(R.string.inNominePatris) + text(R.string.paterNoster, R.string.paterNosterShort),
                text(R.string.hailMary, R.string.hailMaryShort).replace(",<br><font color=\"COLOR\">REPLACE</font>", ""),
                text(R.string.credo, R.string.credoShort)};
        desatek = new String[]{texts[0], texts[1], texts[1], texts[1], texts[1], texts[1], texts[1], texts[1], texts[1], texts[1], texts[1]};
        decades = 5;
        counted = 10;
        end = endings(texts[2], texts[2], texts[2]);
        return type == 0 ? R.string.mercy : R.string.crownMary;
    }
}
