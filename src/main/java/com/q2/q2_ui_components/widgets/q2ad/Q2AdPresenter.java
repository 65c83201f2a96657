/*
 * Rotates through a copied list of ads on the main thread, handing each to the view and
 * rescheduling itself after that ad's AdInterval. Click and impression tracking go out for the ad
 * last shown. currentAd points at the next ad to show, so the ad on screen is the index before it,
 * wrapping around. stopAdsAndHandler cancels the rotation and resets to the first ad;
 * initAdDetails replaces the list without touching currentAd.
 */
package com.q2.q2_ui_components.widgets.q2ad;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class Q2AdPresenter implements Q2AdContract.Presenter {
    /**
     * Index of the next ad to load, kept in 0..size-1 by the rotation.
     */
    private int currentAd = 0;
    private Q2AdContract.View view;
    private Handler handler;

    private ArrayList<Q2AdModel> q2AdModelArrayList = new ArrayList<>();

    Q2AdPresenter(Q2AdContract.View view) {
        this.view = view;
    }

    private Q2AdModel getCurrentQ2AdModel() {
        // The ad on screen is the one last handed to the view: showAdsWithHandler has already
        // moved currentAd on to the next. Returns null when the list is empty.
        if (q2AdModelArrayList.isEmpty()) {
            return null;
        }
        // Adding size before subtracting 1 keeps the index non-negative: with 3 ads and currentAd
        // 0, (0+3-1)%3 = 2, the last ad.
        return q2AdModelArrayList.get((currentAd + q2AdModelArrayList.size() - 1) % q2AdModelArrayList.size());
    }

    public void initAdDetails(ArrayList<Q2AdModel> q2AdModelArrayList) {
        this.q2AdModelArrayList.clear();
        this.q2AdModelArrayList.addAll(q2AdModelArrayList);
    }

    @Override
    public void sendClickThrough() {
        Q2AdModel currentQ2AdModel = getCurrentQ2AdModel();
        if(currentQ2AdModel!= null) {
            Q2AdCallAPI clickAd = new Q2AdCallAPI(currentQ2AdModel.apiUrl, currentQ2AdModel.dataClickEscaped);
            clickAd.execute();
        }
    }

    @Override
    public void sendImpression() {
        Q2AdModel currentQ2AdModel = getCurrentQ2AdModel();
        // Each ad is reported at most once, and only if it has impression data; the flag is set
        // before the request goes out so a later call cannot resend it.
        if(currentQ2AdModel!= null && !currentQ2AdModel.hasBeenImpressed && !"".equals(currentQ2AdModel.dataImpressionEscaped)) {
            currentQ2AdModel.hasBeenImpressed = true;
            Q2AdCallAPI sendImpressionForAd = new Q2AdCallAPI(currentQ2AdModel.apiUrl, currentQ2AdModel.dataImpressionEscaped);
            sendImpressionForAd.execute();
        }
    }

    @Override
    public void showAdsWithHandler() {
        if (handler == null) {
            // Tied to the main looper so the view is updated on the UI thread.
            handler = new Handler(Looper.getMainLooper());
        }
        // The first pass runs at once on the calling thread; later passes come from the handler,
        // which gets this same Runnable back through postDelayed.
        new Runnable() {
            @Override
            public void run() {
                // With an empty list nothing is shown and nothing is reposted, which ends the
                // loop.
                if(q2AdModelArrayList.size()>currentAd) {
                    view.loadAdDetailsIntoView(q2AdModelArrayList.get(currentAd));
                    // Scheduled with the shown ad's own interval before currentAd moves on: with 2
                    // ads, index 0 shows and currentAd becomes 1; after ad 0's interval, ad 1
                    // shows and currentAd wraps to 0.
                    handler.postDelayed(this, q2AdModelArrayList.get(currentAd).AdInterval);
                    currentAd++;
                    if(currentAd==q2AdModelArrayList.size()){
                        currentAd = 0;
                    }
                }
            }
        }.run();
    }

    public void stopAdsAndHandler() {
        if (handler != null) {
            // A null token removes every pending run, stopping the rotation.
            handler.removeCallbacksAndMessages(null);
            // Cleared so the next showAdsWithHandler makes a fresh handler.
            handler = null;
        }
        currentAd = 0;
    }

}
