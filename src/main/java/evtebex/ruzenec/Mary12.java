package evtebex.ruzenec;

/**
 * The crown of twelve stars, walked as Rosary walks: an opening, three parts of Our Father, four
 * Hail Marys each with its praise of Mary and Glory, a closing prayer.
 */
public class Mary12 extends Rosary {
    @Override
    int prayers() {
        String hail = text(R.string.hailMary, R.string.hailMaryShort);
        begin = new String[]{getString(R.string.inNominePatris) + getString(R.string.mary12Begin)};
        desatek = new String[]{text(R.string.paterNoster, R.string.paterNosterShort), hail, hail, hail, hail,
                text(R.string.fatherSonAndSpirit, R.string.fatherSonAndSpiritShort)};
        decades = 3;
        counted = 4;
        desatekRep = getResources().getStringArray(R.array.mary12);
        end = endings(getString(R.string.mary12End));
        return R.string.crownMary12;
    }
}
