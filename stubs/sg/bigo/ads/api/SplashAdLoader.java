package sg.bigo.ads.api;

/** Stand-in for the Bigo ad network's SDK, which this project can't have. */
public class SplashAdLoader extends AdLoader<SplashAd> {
    public void loadAd(SplashAdRequest request) {
        answer(request.slotId, SplashAd::new);
    }

    public static class Builder {
        private final SplashAdLoader loader = new SplashAdLoader();

        public Builder withAdLoadListener(AdLoadListener<SplashAd> listener) {
            loader.listener = listener;
            return this;
        }

        public SplashAdLoader build() {
            return loader;
        }
    }
}
