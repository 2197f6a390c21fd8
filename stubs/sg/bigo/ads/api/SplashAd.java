package sg.bigo.ads.api;

/** Stand-in for the Bigo ad network's SDK, which this project can't have. */
public class SplashAd extends Ad<SplashAdInteractionListener> {
    SplashAd(Bid bid) {
        super(bid);
    }

    /** Runs the whole display. */
    public void show() {
        // All four callbacks fire at once, where Bigo's SDK reports them as the display goes on.
        listener.onAdOpened();
        listener.onAdImpression();
        listener.onAdFinished();
        listener.onAdClosed();
    }
}
