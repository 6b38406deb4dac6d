// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served by the registry): CommonUtil.
package com.shuyu.gsyvideoplayer.utils;

import java.util.Locale;

public class CommonUtil {

    /**
     * A duration in milliseconds as "m:ss", or "h:mm:ss" from one hour on; negative counts as 0.
     */
    public static String stringForTime(int timeMs) {
        long totalSeconds = Math.max(timeMs, 0) / 1000L;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
