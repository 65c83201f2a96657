package com.q2.app.core.utils;

import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.q2.app.core.ui.Q2Fragment;

/**
 * Binds a fragment's views again, e.g. after its layout changed on a configuration change.
 */
public class ButterKnifeRebinder {

    /**
     * Releases the old binding (if any) and binds the fragment to the given view.
     *
     * @return the new binding, to be kept in place of the old one
     */
    public static Unbinder rebind(Unbinder unbinder, Q2Fragment fragment, ViewGroup view) {
        // Unbinding clears the old fields and listeners; an Unbinder throws if unbound twice, so
        // keep only the returned one.
        if (unbinder != null) {
            unbinder.unbind();
        }
        return ButterKnife.bind(fragment, view);
    }
}
