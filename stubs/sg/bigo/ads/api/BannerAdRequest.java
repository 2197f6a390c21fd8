package sg.bigo.ads.api;

/** Stand-in for the Bigo ad network's SDK, which this project can't have. */
public class BannerAdRequest {
    String slotId;
    AdSize[] adSizes;
    int age;

    public static class Builder {
        private final BannerAdRequest request = new BannerAdRequest();

        public Builder withSlotId(String slotId) {
            request.slotId = slotId;
            return this;
        }

        public Builder withAdSizes(AdSize... adSizes) {
            request.adSizes = adSizes;
            return this;
        }

        public Builder withAge(int age) {
            request.age = age;
            return this;
        }

        public BannerAdRequest build() {
            return request;
        }
    }
}
