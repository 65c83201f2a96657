/*
 * Contract between the ad view, which renders, shows and hides ads and forwards clicks, and its
 * presenter, which holds the ad list, rotates it on a timer and sends tracking calls.
 */
package com.q2.q2_ui_components.widgets.q2ad;

import java.util.ArrayList;

public interface Q2AdContract {
    interface View{
        void setQ2AdData(ArrayList<Q2AdModel> q2AdModel);
        void loadAdDetailsIntoView(Q2AdModel q2AdModel);
        void showAd();
        void hideAd();
        void click();

    }

    interface Presenter{
        void showAdsWithHandler();
        void stopAdsAndHandler();
        void initAdDetails(ArrayList<Q2AdModel> q2AdModel);
        void sendClickThrough();
        void sendImpression();
    }
}
