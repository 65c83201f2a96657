/*
 * Image view that shows rotating ads driven by its own Q2AdPresenter. setQ2AdData gives the
 * presenter only ads that have an image URL, and showAd starts the rotation. loadAdDetailsIntoView
 * first fetches the image with Picasso. Only on success does it display the image, make the view
 * visible, record the ad for getTargetUrl and trigger an impression. hideAd and detaching from the
 * window stop the rotation.
 */
package com.q2.q2_ui_components.widgets.q2ad;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class Q2AdView extends androidx.appcompat.widget.AppCompatImageView implements Q2AdContract.View {
    private static final String TAG = "Q2AdView";
    private Context context;
    /**
     * Set only after an image loads, so getTargetUrl reports the ad on screen, or null before any
     * has loaded.
     */
    private Q2AdModel currentQ2AdModel;
    private Q2AdContract.Presenter presenter;

    public Q2AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        presenter = new Q2AdPresenter(this);
    }

    @Override
    public void click() {
       presenter.sendClickThrough();
    }

    public String getTargetUrl() {
        return currentQ2AdModel == null ? null : currentQ2AdModel.targetUrl;
    }

    @Override
    public void hideAd() {
        presenter.stopAdsAndHandler();
        setVisibility(GONE);
    }

    @Override
    public void loadAdDetailsIntoView(final Q2AdModel q2AdModel) {

        if (q2AdModel.imageSrc != null && !q2AdModel.imageSrc.isEmpty()) {
            // fetch only downloads into Picasso's cache; the view changes only when that succeeds,
            // and on error the previous ad stays.
            Picasso.get().load(q2AdModel.imageSrc).fetch(new Callback() {
                @Override
                public void onSuccess() {
                    currentQ2AdModel = q2AdModel;
                    float scale = getResources().getDisplayMetrics().density;
                    // 84 dp in pixels: a density of 2.0 gives 168 px.
                    int minHeight = (int) (84 * scale);
                    RequestCreator mLoadImage = Picasso.get().load(q2AdModel.imageSrc);
                    // fit scales the image to this view's size, which Picasso waits for until the
                    // view is laid out.
                    mLoadImage.fit();
                    mLoadImage.into(getImageViewContext());

                    getImageViewContext().setMinimumHeight(minHeight);
                    setVisibility(VISIBLE);
                    presenter.sendImpression();

                }

                @Override
                public void onError(Exception ex) {

                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the handler from reposting once the view has left the window.
        presenter.stopAdsAndHandler();
    }

    @Override
    public void setQ2AdData(ArrayList<Q2AdModel> q2AdModels) {
        presenter.initAdDetails(q2AdModels);
        ArrayList<Q2AdModel> fileredList = new ArrayList<>();
        for (Q2AdModel adDetails : q2AdModels) {
            Log.d(TAG,"ad details before filtering :"+adDetails.imageSrc);
            // Ads without an image URL are dropped: three ads with one empty imageSrc leave two in
            // rotation.
            if (adDetails.imageSrc != null && !adDetails.imageSrc.isEmpty()) {
                fileredList.add(adDetails);
                Log.d(TAG,"ad details after filtering :"+adDetails.imageSrc);
            }
        }
        presenter.initAdDetails(fileredList);
    }

    @Override
    public void showAd() {
        presenter.showAdsWithHandler();
    }



    /**
     * Returns this view, used as the Picasso target.
     */
    public ImageView getImageViewContext() {
        return this;
    }

}
