package sg.bigo.ads.api;

/**
 * Stand-in for the Bigo ad network's SDK, which this project can't have: an ad that the
 * stand-in's ad server (AdLoader) served. It keeps its interaction listener, so that a caller can
 * play the person who sees it, and expires when the caller says so.
 */
public class Ad<L extends AdInteractionListener> {
    private final Bid bid;
    private boolean expired;
    protected L listener;

    Ad(Bid bid) {
        this.bid = bid;
    }

    public Bid getBid() {
        return bid;
    }

    public void setAdInteractionListener(L listener) {
        this.listener = listener;
    }

    public L getAdInteractionListener() {
        return listener;
    }

    public boolean isExpired() {
        return expired;
    }

    public void expire() {
        expired = true;
    }

    public void destroy() {
        listener = null;
    }
}
