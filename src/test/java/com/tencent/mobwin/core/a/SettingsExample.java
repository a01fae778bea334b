/*
 * Shows a SettingsStore round trip in a Robolectric app: it loads and prints the defaults, saves
 * one app answer and one sys answer, then loads them into a fresh store. The second store reads
 * only what the first one wrote through the context, so its output shows what was persisted.
 */
package com.tencent.mobwin.core.a;

import MobWin.AppColorsSetting;
import MobWin.AppRefreshSetting;
import MobWin.AppSettings;
import MobWin.SysSettings;

import android.content.Context;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example: a caller's part in the app that Robolectric provides. Run it with
 * mvn -q test -Dtest=SettingsExample
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsExample {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsStore store = new SettingsStore();
        store.loadSettings(context);
        print("Defaults", store);

        AppSettings app = new AppSettings();
        app.isValid = true;
        app.timeStamp = 1700000000L;
        app.refreshSetting = new AppRefreshSetting();
        // 300 lies above the upper bound that the tests check, so the printed interval is expected
        // to be 180.
        app.refreshSetting.refreshInterval = 300;
        app.colorsSetting = new AppColorsSetting();
        // Only the title colour is set, so the other colour strings stay null.
        app.colorsSetting.titleColor = "336699";
        SysSettings sys = new SysSettings();
        sys.isValid = true;
        sys.maxAdViews = 3;
        sys.iconUrls = new HashMap<Integer, String>();
        sys.iconUrls.put(0, "http://localhost/icons/web.png");
        store.saveSettings(context, app, sys);

        SettingsStore next = new SettingsStore();
        next.loadSettings(context);
        print("After the server's answer, read by a new SettingsStore", next);
    }

    private static void print(String heading, SettingsStore store) {
        System.out.println(heading + ":");
        System.out.println("  refresh interval: " + store.getRefreshSetting().refreshInterval);
        // %08X prints all eight hex digits of the ARGB int, so "336699" shows as FF336699.
        System.out.printf("  title colour: #%08X%n", store.getTitleColor());
        System.out.println("  web icon URL: " + store.getIconUrl(0));
        System.out.println("  max ad views: " + store.getMaxAdViews());
    }
}
