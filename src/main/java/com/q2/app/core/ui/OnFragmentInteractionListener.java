/*
 * Callback a host implements to receive a Uri from a fragment.
 */
package com.q2.app.core.ui;

import android.net.Uri;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
}
