package sg.bigo.ads.api;

/** Stand-in for the Bigo ad network's SDK, which this project can't have. */
public interface AdLoadListener<T> {
    void onAdLoaded(T ad);

    void onError(AdError error);
}
