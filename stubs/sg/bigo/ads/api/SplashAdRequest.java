package sg.bigo.ads.api;

/** Stand-in for the Bigo ad network's SDK, which this project can't have. */
public class SplashAdRequest {
    String slotId;
    String appName;
    int age;

    public static class Builder {
        private final SplashAdRequest request = new SplashAdRequest();

        public Builder withSlotId(String slotId) {
            request.slotId = slotId;
            return this;
        }

        public Builder withAppName(String appName) {
            request.appName = appName;
            return this;
        }

        public Builder withAge(int age) {
            request.age = age;
            return this;
        }

        public SplashAdRequest build() {
            return request;
        }
    }
}
