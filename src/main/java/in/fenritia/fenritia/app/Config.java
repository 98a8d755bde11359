package in.fenritia.fenritia.app;

/**
 * Counters shared by the screens for the ad rules.
 */
public class Config {
    /** Category choices in KhateebListActivity since the last ad; the third shows one. */
    public static int choiceCount = 0;
    /** Image and book taps; the adapters show an ad once it reaches 3 and restart it at 1. */
    public static int clickCount = 1;
}
