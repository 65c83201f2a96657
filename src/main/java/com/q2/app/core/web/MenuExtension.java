package com.q2.app.core.web;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.DrawerEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.models.DrawerItem;
import com.q2.module_interfaces.BaseExtension;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * JS extension "menu", made only with the native menu setting on. The page answers
 * initializeNativeMenu() with its menu items (a JSON array of DrawerItem fields) and a callback;
 * the items go to the native drawer, and the item chosen there goes back to that callback (as
 * DrawerItem.getItemAsJsonString()) for the page to navigate to. Also tracks whether native
 * content is shown over the web app.
 */
public class MenuExtension extends BaseExtension {

    private static final String TAG = "MenuExtension";
    private static String name = "menu";

    /**
     * Static, so it holds across instances: true between a ShowSubViewEvent and the next
     * CloseSubViewEvent.
     */
    public static boolean nativeContentOpen = false;

    /** The callback the page sent with its menu items. */
    private int menuCallback;

    public MenuExtension(Activity activity, WebView webView) {
        super(name, webView);
        ObserverBus.getInstance().registerToDefault(this);
    }

    @Override
    public void onMessage(int counter, String message) {
        ArrayList<DrawerItem> items;
        try {
            items = new Gson().fromJson(message, new TypeToken<ArrayList<DrawerItem>>() {}.getType());
        } catch (JsonParseException e) {
            Log.d(TAG, "Unreadable menu items: " + e.getMessage());
            // Nothing is posted, the page's callback gets no answer, and the earlier menu callback
            // stays in place.
            return;
        }
        // Gson gives null for empty input or the literal null; this is handled like unreadable
        // items.
        if (items == null) {
            return;
        }
        // Only a readable item list replaces the callback that drawer choices are sent to.
        menuCallback = counter;
        DrawerEvent event = new DrawerEvent(items);
        event.setAction(DrawerEvent.Action.ADD);
        ObserverBus.getInstance().postToDefault(event);
    }

    @Subscribe
    public void onEvent(DrawerEvent event) {
        // the callback stays, so every later choice reaches the page too
        if (event.getAction() == DrawerEvent.Action.SELECTED) {
            // get(0) relies on a SELECTED event carrying at least one item; only that first item
            // is sent.
            postMessage(menuCallback, event.getDrawerItems().get(0).getItemAsJsonString(), false);
        }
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
