package sg.bigo.ads.api;

/** Stand-in for the Bigo ad network's SDK, which this project can't have. */
public class BannerAdLoader extends AdLoader<BannerAd> {
    public void loadAd(BannerAdRequest request) {
        // Reads only the slot id; the ad sizes, which Bigo's SDK uses, are ignored.
        answer(request.slotId, BannerAd::new);
    }

    public static class Builder {
        private final BannerAdLoader loader = new BannerAdLoader();

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) {
            loader.listener = listener;
            return this;
        }

        public BannerAdLoader build() {
            return loader;
        }
    }
}
