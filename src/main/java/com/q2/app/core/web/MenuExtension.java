package com.q2.app.core.web;

import android.app.Activity;
import android.webkit.WebView;

import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.DrawerEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.module_interfaces.BaseExtension;

import org.greenrobot.eventbus.Subscribe;

/**
 * JS extension "menu", made only with the native menu setting on. Tracks whether native content
 * is shown over the web app; the native drawer's part is finished by the drawer issue.
 */
public class MenuExtension extends BaseExtension {

    private static String name = "menu";

    public static boolean nativeContentOpen = false;

    public MenuExtension(Activity activity, WebView webView) {
        super(name, webView);
        ObserverBus.getInstance().registerToDefault(this);
    }

    @Subscribe
    public void onEvent(DrawerEvent event) {
        // the native drawer's handling belongs to the drawer issue
    }

    @Subscribe
    public void onShowSubViewEvent(ShowSubViewEvent event) {
        nativeContentOpen = true;
    }

    @Subscribe
    public void onCloseSubViewEvent(CloseSubViewEvent event) {
        nativeContentOpen = false;
    }
}
