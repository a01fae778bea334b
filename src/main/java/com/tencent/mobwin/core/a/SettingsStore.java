/*
 * Keeps ad SDK settings in memory and persists them in the private SharedPreferences file
 * "mobwin". loadSettings reads every value back, using built-in defaults for missing keys, and
 * saveSettings copies values from server AppSettings and SysSettings objects into the fields and
 * one editor, committed at the end. The fields safeLevel, embedBrowserUrl and bannerResourceUrl
 * are static, so they are shared by all instances. Call loadSettings before the instance getters:
 * refreshSetting, modeSetting, colorsSetting and iconUrls stay null until it runs or until
 * saveSettings replaces them. The color getters turn hex strings into opaque ARGB ints and fall
 * back to DefaultColors.
 */
package com.tencent.mobwin.core.a;

import MobWin.AppColorsSetting;
import MobWin.AppModeSetting;
import MobWin.AppRefreshSetting;
import MobWin.AppSettings;
import MobWin.SysSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.mobwin.core.Logger;
import com.tencent.mobwin.core.SdkInfo;

import java.util.HashMap;

public class SettingsStore {

    
    /**
     * Static so every instance sees the level last loaded or saved; in saveSettings a change of
     * level resets sysTimeStamp to 0.
     */
    private static int safeLevel = 0;
    /**
     * Stored under "APP_PLAY_STATUS_OPTION"; loadSettings uses 2 when the key is absent.
     */
    private int playStatusOption;

    /**
     * 浏览器相关的
     */

    private static String embedBrowserUrl;
    private static String bannerResourceUrl;

    /**
     * Keys looked up in SysSettings.resourceUrls to fill embedBrowserUrl and bannerResourceUrl.
     */
    public static final String embedBrowserKey = "res_embed_browser";
    public static final String bannerKey = "res_banner";

	/**
	 * Icon URLs used by loadSettings only when the matching preference key has never been written.
	 */
	private final String albumIconUrl = "http://files.example:8080/mobwin/ce_icons/320_1_2/album.png";
	private final String downloadIconUrl = "http://files.example:8080/mobwin/ce_icons/320_1_2/download.png";
	private final String locationIconUrl = "http://files.example:8080/mobwin/ce_icons/320_1_2/location.png";
	private final String messageIconUrl = "http://files.example:8080/mobwin/ce_icons/320_1_2/message.png";
	private final String phoneIconUrl = "http://files.example:8080/mobwin/ce_icons/320_1_2/phone.png";
	private final String webIconUrl = "http://files.example:8080/mobwin/ce_icons/320_1_2/web.png";
	/**
	 * Default for bannerResourceUrl when "BANNERRESOURSE" is not stored.
	 */
	private final String sdkResourceUrl = "http://files.example:8080/mobwin/sdk_res/320_1_2";
	private final String sdkResourceDirUrl = "http://files.example:8080/mobwin/sdk_res/320_1_2/";
	private final String sdkResourceDirUrl2 = "http://files.example:8080/mobwin/sdk_res/320_1_2/";
	private final String sdkResourceDirUrl3 = "http://files.example:8080/mobwin/sdk_res/320_1_2/";
	/**
	 * Default for embedBrowserUrl when "EMBEDBROWSERRESOURSE" is not stored.
	 */
	private final String embedBrowserPicUrl = "http://203.0.113.8/mobwin/embed_browser/mobWIN_pic/320_1_2";

	/**
	 * Version saved with the settings; loadSettings compares it with the running SDK version.
	 */
	private String sdkVersion = "";
    /**
     * One day in milliseconds, 86,400,000, which still fits in int before widening to long.
     */
    private static long dayMillis = 1000 * 3600 * 24;


	/**
     * service 配置
     */
    private int maxAdViews = 1;
    /**
     * The server can replace this only with a positive value.
     */
    private float minDisplayRatio = 0.8f;
    /**
     * Timestamps of the last valid app and system settings; 0 when none are stored.
     */
    private long appTimeStamp=0;
    private long sysTimeStamp=0;

	/**
	 * 30 days, i.e. 2,592,000,000 ms; the product is long because dayMillis is long.
	 */
	private long timeFileDeletePeriodic = 30*dayMillis;

	/**
	 * Raw map from Integer keys 0 to 5 to icon URL strings; it can also be replaced by the server
	 * map.
	 */
	private HashMap iconUrls;

    private AppRefreshSetting refreshSetting;
    private AppModeSetting modeSetting;
    private AppColorsSetting colorsSetting;


    public static int getSafeLevel(){
        return safeLevel;
    }

    public static String getEmbedBrowserUrl(){
        return embedBrowserUrl;
    }

    public static String getBannerResourceUrl(){
        return bannerResourceUrl;
    }


    /**
     * The int is boxed to Integer to match the keys put in loadSettings; an unknown type, or a key
     * missing from a server map, returns null.
     */
    public String getIconUrl(int type){
        return (String)iconUrls.get(type);
    }

	public void loadSettings(Context context) {
		SharedPreferences sp = context.getSharedPreferences("mobwin",
				Context.MODE_PRIVATE);
        appTimeStamp = sp.getLong("appTimeStamp", 0);
		sysTimeStamp = sp.getLong("sysTimeStamp", 0);
        minDisplayRatio = sp.getFloat("minDisplayRatio", 0.8f);
        // The current field value, 1 on a new instance, is the default.
        maxAdViews = sp.getInt("maxAdViews", maxAdViews);
		sdkVersion = sp.getString("sdkVersion", "");
		safeLevel = sp.getInt("safeLevel", 0);

		// A different stored version, including "" on first run, makes the system timestamp read
		// as 0.
		if(!sdkVersion.equals(SdkInfo.getSdkVersion())){
            sysTimeStamp=0;
        }

		timeFileDeletePeriodic = sp.getLong("timeFileDeletePeriodic", 30*dayMillis);

		refreshSetting = new AppRefreshSetting();
		refreshSetting.isUseSDKDefault = sp.getBoolean("AppRefreshSetting.isUseSDKDefault", true);
		refreshSetting.refreshInterval = sp.getInt("AppRefreshSetting.refreshInterval",
                30);// 默認30秒

		modeSetting = new AppModeSetting();
		modeSetting.isUseSDKDefault = sp
				.getBoolean("AppModeSetting.isUseSDKDefault", true);
		modeSetting.appMode = sp.getInt("AppModeSetting.appMode",
				1);
        playStatusOption = sp.getInt("APP_PLAY_STATUS_OPTION",
                2);


        colorsSetting = new AppColorsSetting();
        colorsSetting.isUseSDKDefault = sp.getBoolean("AppColorsSetting.isUseSDKDefault", true);
        colorsSetting.bannerBgColor = sp.getString("AppColorsSetting.bannerBgColor", "");
        // These three keys use the "AppColorSetting." prefix; saveSettings writes the same
        // spellings, and both sides must keep matching.
        colorsSetting.bannerBgOpacity = sp.getString("AppColorSetting.bannerBgOpacity", "");
        colorsSetting.titleColor = sp.getString("AppColorSetting.titleColor", "");
        colorsSetting.wordsColor = sp.getString("AppColorSetting.wordsColor", "");

        // 设置默认图标url
		iconUrls = new HashMap();

		// Keys 0 to 5 match the stored names WWW, DOWNLOAD, PHONE, SMS, LOCATION and ALBUM that
		// saveSettings writes.
		iconUrls.put(0, sp.getString("WWW",webIconUrl));

		iconUrls.put(1, sp.getString("DOWNLOAD",downloadIconUrl));

		iconUrls.put(2, sp.getString("PHONE",phoneIconUrl));

		iconUrls.put(3, sp.getString("SMS",messageIconUrl));

		iconUrls.put(4, sp.getString("LOCATION",locationIconUrl));

		iconUrls.put(5, sp.getString("ALBUM",albumIconUrl));

        embedBrowserUrl = sp.getString("EMBEDBROWSERRESOURSE",embedBrowserPicUrl);

        bannerResourceUrl = sp.getString("BANNERRESOURSE",sdkResourceUrl);

	}

	/**
	 * sdkVersion is written on every call. Each section is applied only when its object is
	 * non-null with isValid set, so a null or invalid argument leaves its stored values untouched.
	 */
	public void saveSettings(Context context, AppSettings appSetting,
			SysSettings sysSettings) {
		SharedPreferences sp = context.getSharedPreferences("mobwin",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("sdkVersion", SdkInfo.getSdkVersion());
        Logger.log("SDK", "appSetting" + appSetting);
        Logger.log("SDK", "sysSettings" + sysSettings);
		if (appSetting != null && appSetting.isValid) {
			// ****** App setting section
			appTimeStamp = appSetting.timeStamp;
			editor.putLong("appTimeStamp", appTimeStamp);

            playStatusOption = appSetting.playStatusOption;
            editor.putInt("APP_PLAY_STATUS_OPTION", playStatusOption);
			if (appSetting.refreshSetting != null) {
				refreshSetting = appSetting.refreshSetting;
                // Clamps the interval in place on the server object: 10 becomes 20, 200 becomes
                // 180, and 0 stays 0. A negative value also passes the first test and becomes 20.
                if(refreshSetting.refreshInterval != 0 && refreshSetting.refreshInterval < 20){
                    refreshSetting.refreshInterval = 20;
                }else if(refreshSetting.refreshInterval > 180){
                    refreshSetting.refreshInterval = 180;
                }
				editor.putBoolean("AppRefreshSetting.isUseSDKDefault", refreshSetting.isUseSDKDefault);
				editor.putInt("AppRefreshSetting.refreshInterval", refreshSetting.refreshInterval);
			}

			if (appSetting.modeSetting != null) {
				modeSetting = appSetting.modeSetting;
				editor.putBoolean("AppModeSetting.isUseSDKDefault", modeSetting.isUseSDKDefault);
				editor.putInt("AppModeSetting.appMode", modeSetting.appMode);
			}

            if (appSetting.colorsSetting != null) {
                colorsSetting = appSetting.colorsSetting;
                editor.putBoolean("AppColorsSetting.isUseSDKDefault",colorsSetting.isUseSDKDefault);
                editor.putString("AppColorsSetting.bannerBgColor", colorsSetting.bannerBgColor);
                editor.putString("AppColorSetting.bannerBgOpacity", colorsSetting.bannerBgOpacity);
                editor.putString("AppColorSetting.titleColor", colorsSetting.titleColor);
                editor.putString("AppColorSetting.wordsColor", colorsSetting.wordsColor);
            }
		}

		if (sysSettings != null && sysSettings.isValid) {
            // ****** sys setting section

			if(sysSettings.maxAdViews > 0){
                maxAdViews = sysSettings.maxAdViews;
			}

            if(sysSettings.getFileDeletePeriodDays() >0){
                // For example, 7 days gives 604,800,000 ms.
                timeFileDeletePeriodic = sysSettings.getFileDeletePeriodDays()*dayMillis;
                editor.putLong("timeFileDeletePeriodic",timeFileDeletePeriodic);
            }

            editor.putInt("maxAdViews", maxAdViews);

            if(sysSettings.minDisplayRatio > 0){
                minDisplayRatio = sysSettings.minDisplayRatio;
            }

            editor.putFloat("minDisplayRatio",minDisplayRatio);

			// Written first; the safe-level check below may overwrite it with 0 in the same
			// editor.
			sysTimeStamp = sysSettings.timeStamp;

            editor.putLong("sysTimeStamp", sysTimeStamp);

			// Negative levels are ignored. The comparison must run before safeLevel is reassigned,
			// or a change could never be detected.
			if (sysSettings.safeLevel >= 0) {
                if(safeLevel != sysSettings.safeLevel){
                    sysTimeStamp = 0;
                    editor.putLong("sysTimeStamp", sysTimeStamp);
                }

				safeLevel = sysSettings.safeLevel;
				editor.putInt("safeLevel", safeLevel);
			}

            if (sysSettings.iconUrls != null) {
                // Replaces the whole map. A missing key gives putString a null value, which
                // SharedPreferences.Editor treats as removing the key, so the next load falls back
                // to the default URL.
                iconUrls = (HashMap) sysSettings.iconUrls;
                editor.putString("WWW",(String)iconUrls.get(0));
                editor.putString("DOWNLOAD",(String)iconUrls.get(1));
                editor.putString("PHONE",(String)iconUrls.get(2));
                editor.putString("SMS",(String)iconUrls.get(3));
                editor.putString("LOCATION",(String)iconUrls.get(4));
                editor.putString("ALBUM",(String)iconUrls.get(5));
            }

            if (sysSettings.resourceUrls != null) {
                HashMap urls = (HashMap) sysSettings.resourceUrls;
                // A key absent from the server map sets the static field to null and removes the
                // stored preference.
                embedBrowserUrl = (String) urls.get(embedBrowserKey);
                editor.putString("EMBEDBROWSERRESOURSE", embedBrowserUrl);

                bannerResourceUrl = (String) urls.get(bannerKey);
                editor.putString("BANNERRESOURSE", bannerResourceUrl);
            }

		}
		// commit writes all the staged puts together, synchronously.
		editor.commit();
	}

    public long getAppTimeStamp(){
        return appTimeStamp;
    }

    public long getSysTimeStamp(){
        return sysTimeStamp;
    }
	public int getMaxAdViews(){
		return this.maxAdViews;
	}

    public float getMinDisplayRatio(){
        return minDisplayRatio;
    }

	public AppRefreshSetting getRefreshSetting() {
		return refreshSetting;
	}

	public AppModeSetting getModeSetting() {
		return modeSetting;
	}

	public long getTimeFileDeletePeriodic() {
		return timeFileDeletePeriodic;
	}

    public int getPlayStatusOption(){
        return playStatusOption;
    }

    /**
     * "FF" is prefixed to force full alpha: "336699" becomes "#FF336699", i.e. 0xFF336699.
     * parseColor throws for malformed hex; the exception is caught and the default is used.
     */
    public int getTitleColor() {
        String str = colorsSetting.titleColor;
        try {
            if (TextUtils.isEmpty(str) == false) {
                return Color.parseColor("#FF" + str);
            }
        } catch (Exception e) {
            // 这里捕获的是 parseColor 的异常
            e.printStackTrace();
        }

        return DefaultColors.TITLE_COLOR;
    }

    /**
     * Same parsing and fallback as getTitleColor, using the words color and
     * DefaultColors.WORDS_COLOR.
     */
    public int getWordsColor() {
        String str = colorsSetting.wordsColor;
        try {
            if (TextUtils.isEmpty(str) == false) {
                return Color.parseColor("#FF" + str);
            }
        } catch (Exception e) {
            // 这里捕获的是 parseColor 的异常
            e.printStackTrace();
        }

        return DefaultColors.WORDS_COLOR;
    }

    /**
     * Same parsing as the other colors, but with the banner background default.
     */
    public int getBannerBgColor() {
		String str = colorsSetting.bannerBgColor;
		try {
			if (TextUtils.isEmpty(str) == false) {
				return Color.parseColor("#FF" + str);
			}
		} catch (Exception e) {
			// 这里捕获的是 parseColor 的异常
			e.printStackTrace();
		}

		// 默认颜色
		return DefaultColors.BANNER_BG_COLOR;
	}

    public boolean isUseSdkDefaultColors(){
        return colorsSetting.isUseSDKDefault;
    }

	/**
	 * Converts a percentage to an alpha byte with integer division: "50" gives 50*255/100 = 127,
	 * and "100" gives 255. Non-numeric text falls back to the default.
	 */
	public int getBannerBgOpacity() {
        String str = colorsSetting.bannerBgOpacity;
		try {
			if (TextUtils.isEmpty(str) == false) {
				return Integer.parseInt(str) * 255 / 100;
			}
		} catch (Exception e) {
		}
		return DefaultColors.BANNER_BG_OPACITY;
	}

}
