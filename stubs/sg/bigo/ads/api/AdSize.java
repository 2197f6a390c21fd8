package sg.bigo.ads.api;

/** Stand-in for the Bigo ad network's SDK, which this project can't have. */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
