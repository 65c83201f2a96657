package com.q2.app.core.ui;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.q2.app.core.R;
import com.q2.app.core.events.login.BiometricsLoginEvent;

import org.greenrobot.eventbus.Subscribe;

public class WebActivity extends MainActivity {

    @Override
    protected void setupFragments() {
        mOverBrowserNav = findViewById(R.id.bnv);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.setFocusableInTouchMode(false);

        // Show the splash as the initial fragment until the web fragment takes over
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The "initial" tag is what moveToLogin uses to find this splash again and hide it.
        ft.add(R.id.container, Splash.newInstance(), "initial");
        ft.commit();

        final Intent intent = getIntent();

        if(intent != null) {
            // Routes the launch intent through the same handler that later intents use.
            onNewIntent(intent);
        }
    }

    @Override
    protected void transitionToWeb() {
        super.showLoading(false);
    }

    @Override
    protected void moveToLogin() {
        // Swap the splash for the web fragment
        Fragment splash = getSupportFragmentManager().findFragmentByTag("initial");
        FragmentTransaction appTx = getSupportFragmentManager().beginTransaction();
        // Adding webFrag twice would throw, so it is added only on the first call; later calls
        // just show it.
        if(!webFrag.isAdded())
            appTx.add(R.id.container, webFrag);
        if(splash != null) {
            appTx.hide(splash);
        }

        appTx.show(webFrag);
        // Commits at once, so the swap has taken effect when this method returns.
        appTx.commitNow();
    }

    @Subscribe
    public void onNonNativeTouchLogin(BiometricsLoginEvent loginEvent) {
        // Called when the bus delivers a BiometricsLoginEvent; the actual prompt depends on
        // authorization inside the called method.
        showFingerAuthenticationIfAuthorized();
    }
}
