/*
 * Holds the banner colour strings and a flag for using the SDK's own defaults instead.
 */
package MobWin;

/**
 * The banner colours that the server sends: colours as six hex digits, the opacity as a percentage.
 */
public class AppColorsSetting {
    public boolean isUseSDKDefault;
    public String bannerBgColor;
    public String bannerBgOpacity;
    public String titleColor;
    public String wordsColor;
}
