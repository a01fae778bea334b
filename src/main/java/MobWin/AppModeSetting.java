/*
 * Holds a mode number and a flag for keeping the SDK's default.
 */
package MobWin;

/**
 * The mode setting that the server sends.
 */
public class AppModeSetting {
    public boolean isUseSDKDefault;
    public int appMode;
}
