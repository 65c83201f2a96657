package com.q2.app.core.utils;

import androidx.fragment.app.FragmentTransaction;

/**
 * The transitions the sub-view events name by number (1 to 5): each cross-fades, 0 is none. The
 * fragments load them as animators (Q2Fragment.onCreateAnimator).
 */
public class FragAnimations {

    public static void setTransactionAnimation(FragmentTransaction transaction, int animation) {
        if (animation != 0) {
            // Any non-zero number, even outside 1 to 5, gets the same cross-fade.
            transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        }
    }
}
