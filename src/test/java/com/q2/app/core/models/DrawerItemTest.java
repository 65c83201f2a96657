/*
 * Parses a fixed JSON menu with Gson into DrawerItem objects and collects, in order, the display
 * text of each one that reports itself shown on the mobile menu for the current device. The test
 * runs once with the default phone configuration and once with a tablet-width qualifier.
 */
package com.q2.app.core.models;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerItemTest {

    // the web app's menu items as MenuExtension reads them (bit 2 = tablet, bit 4 = phone)
    private static final String MENU = "["
            + "{\"displayText\":\"Tablets\",\"deviceBitFlag\":2},"
            + "{\"displayText\":\"Phones\",\"deviceBitFlag\":4},"
            + "{\"displayText\":\"Both\",\"deviceBitFlag\":6},"
            + "{\"displayText\":\"Any\"},"
            + "{\"displayText\":\"Thumb bar\",\"deviceBitFlag\":6,\"navigationTypeShortName\":\"mobilethumbbar\"},"
            + "{\"displayText\":\"Hidden\",\"deviceBitFlag\":6,\"cssClass\":\"x hidden-android-container\"}]";

    private static List<String> shown() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> shown = new ArrayList<>();
        // "Any" has no deviceBitFlag and still shows on both devices. The thumb bar item and the
        // hidden-android-container item are dropped on both, even though their flag 6 covers both
        // devices.
        for (DrawerItem item : new Gson().fromJson(MENU, DrawerItem[].class)) {
            if (item.shouldDisplayOnMobileMenu(context)) {
                shown.add(item.getDisplayText());
            }
        }
        return shown;
    }

    @Test
    public void phoneShowsPhoneItemsOnly() {
        assertEquals(List.of("Phones", "Both", "Any"), shown());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsTabletItemsOnly() {
        assertEquals(List.of("Tablets", "Both", "Any"), shown());
    }
}
