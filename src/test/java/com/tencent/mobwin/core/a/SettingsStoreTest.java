/*
 * Checks SettingsStore end to end against Robolectric's shared preferences. Each test saves app
 * and sys answers through one store, then builds a fresh store with reloaded(), so the values it
 * checks must come back from storage and not from memory. The helpers app, colors and sys build
 * answers with fixed values that the assertions look for. assertBuiltInUrls pins the URLs that are
 * used when the server supplied none.
 */
package com.tencent.mobwin.core.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import MobWin.AppColorsSetting;
import MobWin.AppModeSetting;
import MobWin.AppRefreshSetting;
import MobWin.AppSettings;
import MobWin.SysSettings;

import android.content.Context;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    /**
     * Milliseconds per day. The 24L makes the product a long, because 30 days is 2,592,000,000 ms,
     * which is above the int maximum.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Built-in icon base. An icon URL is this base, then the name in ICON_FILES at the icon type's
     * index, then ".png", so type 3 gives .../message.png.
     */
    private static final String ICONS = "http://files.example:8080/mobwin/ce_icons/320_1_2/";
    private static final String[] ICON_FILES = {"web", "download", "phone", "message", "location", "album"};
    private static final String EMBED_URL = "http://203.0.113.8/mobwin/embed_browser/mobWIN_pic/320_1_2";
    private static final String BANNER_URL = "http://files.example:8080/mobwin/sdk_res/320_1_2";

    private Context context;
    private SettingsStore store;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        store = reloaded();
    }

    /**
     * Makes a new instance and calls only loadSettings, so anything it returns must have been
     * written to the context's storage.
     */
    private SettingsStore reloaded() {
        SettingsStore next = new SettingsStore();
        next.loadSettings(context);
        return next;
    }

    private static AppSettings app(int refreshInterval, AppColorsSetting colors) {
        AppSettings app = new AppSettings();
        app.isValid = true;
        app.timeStamp = 11;
        app.playStatusOption = 1;
        app.refreshSetting = new AppRefreshSetting();
        app.refreshSetting.refreshInterval = refreshInterval;
        app.modeSetting = new AppModeSetting();
        app.modeSetting.appMode = 2;
        app.colorsSetting = colors;
        return app;
    }

    private static AppColorsSetting colors(String title, String words, String bg, String opacity) {
        AppColorsSetting colors = new AppColorsSetting();
        colors.titleColor = title;
        colors.wordsColor = words;
        colors.bannerBgColor = bg;
        colors.bannerBgOpacity = opacity;
        return colors;
    }

    /**
     * Safe level 0 matches the first-run default, so sys(0) leaves the sys timestamp intact, while
     * sys(2) changes the level.
     */
    private static SysSettings sys(int safeLevel) {
        SysSettings sys = new SysSettings();
        sys.isValid = true;
        sys.maxAdViews = 3;
        sys.minDisplayRatio = 0.5f;
        sys.fileDeletePeriodDays = 7;
        sys.timeStamp = 99;
        sys.safeLevel = safeLevel;
        return sys;
    }

    /**
     * Loops over icon types 0 to 5, one for each entry of ICON_FILES, and also checks the two
     * static resource URLs.
     */
    private void assertBuiltInUrls(SettingsStore s) {
        for (int type = 0; type < ICON_FILES.length; type++) {
            assertEquals(ICONS + ICON_FILES[type] + ".png", s.getIconUrl(type));
        }
        assertEquals(EMBED_URL, SettingsStore.getEmbedBrowserUrl());
        assertEquals(BANNER_URL, SettingsStore.getBannerResourceUrl());
    }

    @Test
    public void firstRunLoadsDefaults() {
        assertEquals(30, store.getRefreshSetting().refreshInterval);
        assertTrue(store.getRefreshSetting().isUseSDKDefault);
        assertEquals(1, store.getModeSetting().appMode);
        assertTrue(store.getModeSetting().isUseSDKDefault);
        assertEquals(2, store.getPlayStatusOption());
        // Every expected value here is a first-run default; getTimeFileDeletePeriodic is in
        // milliseconds, with 30 days being 30 * DAY.
        assertEquals(0.8f, store.getMinDisplayRatio(), 0f);
        assertEquals(1, store.getMaxAdViews());
        assertEquals(30 * DAY, store.getTimeFileDeletePeriodic());
        assertEquals(0, SettingsStore.getSafeLevel());
        assertEquals(0, store.getAppTimeStamp());
        assertEquals(0, store.getSysTimeStamp());
        assertBuiltInUrls(store);
    }

    @Test
    public void appSettingsAreMergedAndStored() {
        store.saveSettings(context, app(60, new AppColorsSetting()), null);
        SettingsStore next = reloaded();
        assertEquals(11, next.getAppTimeStamp());
        assertEquals(1, next.getPlayStatusOption());
        assertEquals(60, next.getRefreshSetting().refreshInterval);
        assertFalse(next.getRefreshSetting().isUseSDKDefault);
        assertEquals(2, next.getModeSetting().appMode);
        assertFalse(next.getModeSetting().isUseSDKDefault);
        // An AppColorsSetting created with no fields set has isUseSDKDefault false, so the stored
        // flag reads false.
        assertFalse(next.isUseSdkDefaultColors());
    }

    @Test
    public void sysSettingsAreMergedAndStored() {
        store.saveSettings(context, null, sys(0));
        SettingsStore next = reloaded();
        assertEquals(3, next.getMaxAdViews());
        assertEquals(0.5f, next.getMinDisplayRatio(), 0f);
        assertEquals(7 * DAY, next.getTimeFileDeletePeriodic());
        assertEquals(99, next.getSysTimeStamp());
        assertEquals(0, SettingsStore.getSafeLevel());
    }

    @Test
    public void serverUrlsReplaceTheBuiltInOnes() {
        SysSettings sys = sys(0);
        sys.iconUrls = new HashMap<Integer, String>();
        for (int type = 0; type < 6; type++) {
            sys.iconUrls.put(type, "http://localhost/icon" + type);
        }
        sys.resourceUrls = new HashMap<String, String>();
        sys.resourceUrls.put(SettingsStore.embedBrowserKey, "http://localhost/embed");
        sys.resourceUrls.put(SettingsStore.bannerKey, "http://localhost/banner");
        store.saveSettings(context, null, sys);
        // Checked before any reload: the store that saved already returns the server's icon URL.
        assertEquals("http://localhost/icon3", store.getIconUrl(3));

        SettingsStore next = reloaded();
        for (int type = 0; type < 6; type++) {
            assertEquals("http://localhost/icon" + type, next.getIconUrl(type));
        }
        assertEquals("http://localhost/embed", SettingsStore.getEmbedBrowserUrl());
        assertEquals("http://localhost/banner", SettingsStore.getBannerResourceUrl());
    }

    @Test
    public void bannerColoursComeFromStoredStrings() {
        store.saveSettings(context, app(60, colors("336699", "445566", "778899", "50")), null);
        SettingsStore next = reloaded();
        // Each six-digit hex string gains a full alpha byte, so "336699" becomes 0xFF336699.
        assertEquals(0xFF336699, next.getTitleColor());
        assertEquals(0xFF445566, next.getWordsColor());
        assertEquals(0xFF778899, next.getBannerBgColor());
        // Opacity "50" is a percentage scaled to 0-255: 50 * 255 / 100 = 127.5, which is expected
        // as 127.
        assertEquals(127, next.getBannerBgOpacity());
    }

    @Test
    public void refreshIntervalIsKeptWithinItsBounds() {
        // Pairs of sent and expected intervals: 19 rises to 20 and 181 falls to 180, while 0 stays
        // 0 and is not raised.
        int[][] cases = {{19, 20}, {181, 180}, {0, 0}};
        for (int[] c : cases) {
            store.saveSettings(context, app(c[0], null), null);
            assertEquals(c[1], reloaded().getRefreshSetting().refreshInterval);
        }
    }

    @Test
    public void changedSafeLevelZeroesSysTimeStamp() {
        store.saveSettings(context, null, sys(2));
        // sys(2) carries timestamp 99, but the level moves from 0 to 2, so the timestamp is
        // expected to be 0 both in memory and in storage.
        assertEquals(0, store.getSysTimeStamp());
        assertEquals(2, SettingsStore.getSafeLevel());
        assertEquals(0, reloaded().getSysTimeStamp());
    }

    @Test
    public void negativeOrZeroSysValuesKeepTheStoredOnes() {
        store.saveSettings(context, null, sys(2));
        SysSettings empty = new SysSettings();
        empty.isValid = true;
        empty.timeStamp = 99;
        // A negative safe level, zero counts and a zero ratio mean no value, so the stored 2, 3,
        // 0.5 and 7 days are expected to survive.
        empty.safeLevel = -1;
        store.saveSettings(context, null, empty);
        SettingsStore next = reloaded();
        assertEquals(2, SettingsStore.getSafeLevel());
        // The first save stored timestamp 0 because the level changed; this save keeps level 2, so
        // its timestamp 99 is kept.
        assertEquals(99, next.getSysTimeStamp());
        assertEquals(3, next.getMaxAdViews());
        assertEquals(0.5f, next.getMinDisplayRatio(), 0f);
        assertEquals(7 * DAY, next.getTimeFileDeletePeriodic());
    }

    @Test
    public void otherSdkVersionZeroesSysTimeStampAndInvalidSectionsOnlyStoreTheVersion() {
        // Writes a different sdkVersion and a sys timestamp of 5 straight into the "mobwin"
        // preferences.
        context.getSharedPreferences("mobwin", Context.MODE_PRIVATE).edit()
                .putString("sdkVersion", "0.9").putLong("sysTimeStamp", 5).commit();
        // When the stored version differs, loading reports sys timestamp 0.
        assertEquals(0, reloaded().getSysTimeStamp());

        AppSettings invalidApp = app(60, null);
        invalidApp.isValid = false;
        SysSettings invalidSys = sys(1);
        invalidSys.isValid = false;
        store.saveSettings(context, invalidApp, invalidSys);
        SettingsStore next = reloaded();
        // Saving only invalid sections still stores the current version, so the untouched
        // timestamp 5 loads again.
        assertEquals(5, next.getSysTimeStamp());
        assertEquals(0, next.getAppTimeStamp());
        // The invalid values (interval 60, safe level 1) were not stored, so the defaults 30, 1
        // and 0 remain.
        assertEquals(30, next.getRefreshSetting().refreshInterval);
        assertEquals(1, next.getMaxAdViews());
        assertEquals(0, SettingsStore.getSafeLevel());
    }

    @Test
    public void emptyOrBadColourStringsGiveTheDefaults() {
        // An empty string, a non-hex string, a five-digit string and a non-numeric opacity each
        // fall back to the matching DefaultColors constant.
        store.saveSettings(context, app(60, colors("", "GG0000", "12345", "half")), null);
        SettingsStore next = reloaded();
        assertEquals(DefaultColors.TITLE_COLOR, next.getTitleColor());
        assertEquals(DefaultColors.WORDS_COLOR, next.getWordsColor());
        assertEquals(DefaultColors.BANNER_BG_COLOR, next.getBannerBgColor());
        assertEquals(DefaultColors.BANNER_BG_OPACITY, next.getBannerBgOpacity());
    }

    @Test
    public void urlsTheServerLeavesOutFallBackToBuiltInAtNextLoad() {
        SysSettings sys = sys(0);
        sys.iconUrls = new HashMap<Integer, String>();
        sys.resourceUrls = new HashMap<String, String>();
        // Empty URL maps are saved as if no URL had been sent, so the next load is expected to
        // give the built-in URLs.
        store.saveSettings(context, null, sys);
        assertBuiltInUrls(reloaded());
    }
}
