/*
 * Reports whether the text contains any word from a fixed list as a plain substring. Matching
 * stops at the first hit, and null content throws a NullPointerException.
 */
package com.oblatia.dateword2.util;

public class SensitiveWordUtils {

    private static final String TAG = "SensitiveWordUtils";

    private static final String[] KEYWORDS = {"六四", "六四事件",
            "天安门", "天安门事件",
            "天安门暴动", "天安门暴乱",
            "文革", "文化大革命",
            "大跃进", "人民公社",
            "四六"};

    public static boolean isSensitiveContent(String content) {
        for (String keyword : KEYWORDS) {
            if (content.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
