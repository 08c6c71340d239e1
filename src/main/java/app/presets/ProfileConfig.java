/*
 * Plain ints: MainActivity passes a stored category on without checking it against these.
 */
package app.presets;

/**
 * The two categories a remote can run in: LAN (only Samsung and LG TVs) and IR (every brand).
 */
public class ProfileConfig {
    public static final int CATEGORY_SAMSUNG = 0;
    public static final int CATEGORY_OTHERS = 1;
}
