/*
 * Tests whether a string contains at least one common CJK ideograph.
 */
package com.dalradex.egsapp.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtil {



    public static boolean isContainChinese(String str) {
        // Covers U+4E00 to U+9FA5; find succeeds on the first match anywhere in the string.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }


}
