/*
 * Inflates the splash layout and, when the app package has a drawable named "splash", shows it in
 * the view whose id resource is named "splashIcon". Both resources are looked up by name at
 * runtime.
 */
package com.q2.app.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.q2.app.core.R;

public class Splash extends Fragment {
    public static Splash newInstance() {
        Splash fragment = new Splash();
        return fragment;
    }

    private int getId(String resourceName, String type) {
        return this.getResources().getIdentifier(resourceName, type, getActivity().getPackageName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.splash, container, false);
        final int splashIcon = getId("splash", "drawable");

        // getIdentifier returns 0 when no such resource exists, so in that case the icon view is
        // left as inflated.
        if (splashIcon != 0) {
            ImageView icon = v.findViewById(getId("splashIcon", "id"));
            icon.setImageResource(splashIcon);
        }

        return v;
    }
}
