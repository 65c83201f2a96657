package com.loopj.android.image;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Stand-in for loopj's android-smart-image-view (not served here): an ImageView that shows the
 * image at a URL, fetched and cached by Picasso.
 */
public class SmartImageView extends ImageView {
    private static Picasso sPicasso;

    /**
     * Only this constructor exists here; the real view also takes an AttributeSet, so it can be
     * inflated from layout XML.
     */
    public SmartImageView(Context context) {
        super(context);
    }

    public void setImageUrl(String url) {
        if (sPicasso == null) {
            sPicasso = new Picasso.Builder(getContext().getApplicationContext()).build();
        }
        sPicasso.load(url).into(this);
    }
}
