package com.q2.app.core.smart;

import com.q2.q2_ui_components.widgets.q2ad.Q2AdModel;

import java.util.ArrayList;

/**
 * Receives the smart ads the web page's ad response held (SmartAdResponseExtension), once parsed.
 */
public interface Q2AdListener {
    /**
     * MainActivity implements this and shows the ads in its navigation drawer.
     */
    void onQ2AdReceived(ArrayList<Q2AdModel> q2AdModels);
}
