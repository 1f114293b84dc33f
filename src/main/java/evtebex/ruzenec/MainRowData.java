package evtebex.ruzenec;

/**
 * One row of the main menu: position picks the screen that a tap opens, icon is a mipmap.
 */
public class MainRowData {
    int position;
    String name;
    int icon;
    /** Read by the adapter in life mode only. */
    String id;

    public MainRowData(int position, String name, int icon) {
        this.position = position;
        this.name = name;
        this.icon = icon;
    }
}
