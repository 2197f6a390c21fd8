package sg.bigo.ads.api;

/** Stand-in for the Bigo ad network's SDK, which this project can't have. */
public interface AdInteractionListener {
    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
