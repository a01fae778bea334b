/*
 * Holds a refresh interval and a flag for keeping the SDK's default.
 */
package MobWin;

/**
 * The refresh setting that the server sends.
 */
public class AppRefreshSetting {
    public boolean isUseSDKDefault;
    public int refreshInterval;
}
