/*
 * Holds ad limits, a display ratio, a safe level, a deletion period in days, and icon and resource
 * URL maps as public fields.
 */
package MobWin;

import java.util.Map;

/**
 * The sys settings that the server sends.
 */
public class SysSettings {
    public boolean isValid;
    public int maxAdViews;
    public float minDisplayRatio;
    public long timeStamp;
    public int safeLevel;
    public int fileDeletePeriodDays;
    public Map<Integer, String> iconUrls;
    public Map<String, String> resourceUrls;

    public int getFileDeletePeriodDays() {
        return fileDeletePeriodDays;
    }
}
