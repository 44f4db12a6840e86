/*
 * Validates account names and passwords against fixed patterns, paired with user-facing messages
 * that describe each required format for callers to show when a check fails.
 */
package com.dalradex.egsapp.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtil {

    public static final String ERROR_UN_REGULAR = "账号格式为1—20个大小写英文字母、数字、下划线，必须包含英文字母";
    public static final String ERROR_PWD_REGULAR = "密码格式为6—20个大小写英文字母、数字、符号，不能全为字母、数字或符号";

    public static boolean checkPassword(String pwd) {
        // Lookaheads reject any CJK ideograph or whitespace, all-letter, all-digit and all-symbol
        // strings, and the final part requires 6 to 20 characters; "abc123" passes, "abcdef"
        // fails.
        Pattern p = Pattern.compile("(?!.*[\\u4E00-\\u9FA5\\s])(?!^[a-zA-Z]+$)(?!^[\\d]+$)(?!^[^a-zA-Z\\d]+$)^.{6,20}$");
        Matcher m = p.matcher(pwd);
        return m.matches();
    }

    public static boolean checkUsername(String username) {
        // The first pattern limits characters and length and the second requires at least one
        // letter, so "a_1" passes and "12345" fails.
        return Pattern.compile("^[0-9a-zA-Z_]{1,20}$").matcher(username).matches()
                && Pattern.compile(".*[a-zA-Z]+.*").matcher(username).matches();
    }

}
