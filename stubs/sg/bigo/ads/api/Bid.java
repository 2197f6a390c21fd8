package sg.bigo.ads.api;

/**
 * Stand-in for the Bigo ad network's SDK, which this project can't have: the bid of an ad, which
 * keeps the win or loss it was told.
 */
public class Bid {
    private final double price;
    /** What the bid was told, null until then. */
    public String told;

    Bid(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin(Double secondPrice, String network) {
        told = "win, second price " + secondPrice + " from " + network;
    }

    public void notifyLoss(Double winPrice, String winner, int reason) {
        told = "loss to " + winner + " at " + winPrice + ", reason " + reason;
    }
}
