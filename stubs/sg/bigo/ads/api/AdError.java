package sg.bigo.ads.api;

/** Stand-in for the Bigo ad network's SDK, which this project can't have. */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
