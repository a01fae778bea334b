/*
 * Groups a validity flag, a timestamp, the play status option and the refresh, mode and colour
 * sub-settings.
 */
package MobWin;

/**
 * The app settings that the server sends.
 */
public class AppSettings {
    public boolean isValid;
    public long timeStamp;
    public int playStatusOption;
    public AppRefreshSetting refreshSetting;
    public AppModeSetting modeSetting;
    public AppColorsSetting colorsSetting;
}
