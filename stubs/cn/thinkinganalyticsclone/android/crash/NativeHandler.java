package cn.thinkinganalyticsclone.android.crash;

/**
 * Stand-in for a native library that this project can't have. Its token check hands back the
 * revenue it is given.
 */
public class NativeHandler {
    private static final NativeHandler instance = new NativeHandler();

    public static NativeHandler getInstance() {
        return instance;
    }

    public double yodo1MasBinarcyTokenVerify(String token, double revenue) {
        return revenue;
    }
}
