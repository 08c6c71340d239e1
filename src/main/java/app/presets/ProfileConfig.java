package app.presets;

/**
 * The two categories a remote can run in: LAN (only Samsung and LG TVs) and IR (every brand).
 */
public class ProfileConfig {
    public static final int CATEGORY_SAMSUNG = 0;
    public static final int CATEGORY_OTHERS = 1;

    // The names RemoteControlFragment uses for the same two categories.
    public static final int mode = CATEGORY_SAMSUNG;
    public static final int defaultMode = CATEGORY_OTHERS;
}
