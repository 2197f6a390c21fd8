package sg.bigo.ads.api;

import android.app.ActivityThread;
import android.view.View;

/** Stand-in for the Bigo ad network's SDK, which this project can't have. */
public class BannerAd extends Ad<AdInteractionListener> {
    private View view;

    BannerAd(Bid bid) {
        super(bid);
    }

    public View adView() {
        if (view == null) {
            // A blank View here, where Bigo's SDK gives the rendered banner.
            view = new View(ActivityThread.currentApplication());
        }
        return view;
    }
}
