/*
 * The number is normalised and checked once, in the constructor, and the result is kept in a final
 * field; isCorrect and getErrMsg only report it. Rules are tried in a fixed order: length,
 * characters, province, birth date, then check character. The first rule broken decides the code,
 * so a number with both a bad date and a bad check character reports ERR_BIRTHDAY.
 */
package com.dalradex.egsapp.utils;

import java.util.Calendar;

/**
 * Checks a Chinese resident identity card number: 18 characters, a known province code, a real
 * birth date that is not in the future, and the ISO 7064 MOD 11-2 check character.
 */
public class IdCardUtil {
    public static final int OK = 0;
    public static final int ERR_LENGTH = 1;
    public static final int ERR_FORMAT = 2;
    public static final int ERR_REGION = 3;
    public static final int ERR_BIRTHDAY = 4;
    public static final int ERR_CHECK = 5;

    /**
     * The weight of position i is 2^(17−i) mod 11. For position 0 that is 2^17 mod 11 = 7.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11: remainder 0 needs '1' and remainder 2 needs 'X'.
     */
    private static final String CHECK_CHARS = "10X98765432";
    private static final int[] PROVINCES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    private final String mNumber;
    private final int mResult;

    public IdCardUtil(String number) {
        // Trimming and upper-casing let " …x " pass the format check. A null number becomes "" and
        // fails on length.
        mNumber = number == null ? "" : number.trim().toUpperCase();
        mResult = check();
    }

    /**
     * 0 for a valid number, otherwise the ERR_ code of the first rule it breaks.
     */
    public int isCorrect() {
        return mResult;
    }

    public String getErrMsg() {
        switch (mResult) {
            case OK:
                return "";
            case ERR_LENGTH:
                return "身份证号码应为18位";
            case ERR_FORMAT:
                return "身份证号码只能由数字和末位的X组成";
            case ERR_REGION:
                return "身份证号码的地区编码错误";
            case ERR_BIRTHDAY:
                return "身份证号码的出生日期无效";
            default:
                // Also covers ERR_CHECK.
                return "身份证号码的校验位错误";
        }
    }

    private int check() {
        if (mNumber.length() != 18) {
            return ERR_LENGTH;
        }
        if (!mNumber.matches("\\d{17}[\\dX]")) {
            return ERR_FORMAT;
        }
        // Cannot throw here, because the regex has already proved the first 17 characters are
        // digits.
        int province = Integer.parseInt(mNumber.substring(0, 2));
        boolean known = false;
        for (int code : PROVINCES) {
            // Scans the whole table with no early exit; the OR only records whether any code
            // matched.
            known |= code == province;
        }
        if (!known) {
            return ERR_REGION;
        }
        // Characters 6–13 are read as YYYYMMDD.
        if (!isBirthday(Integer.parseInt(mNumber.substring(6, 10)),
                Integer.parseInt(mNumber.substring(10, 12)), Integer.parseInt(mNumber.substring(12, 14)))) {
            return ERR_BIRTHDAY;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (mNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        // Worked example: seventeen '1' digits weigh 100, and 100 % 11 = 1, so the last character
        // must be '0'.
        return CHECK_CHARS.charAt(sum % 11) == mNumber.charAt(17) ? OK : ERR_CHECK;
    }

    private static boolean isBirthday(int year, int month, int day) {
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar birthday = Calendar.getInstance();
        // Clearing zeroes the time fields, so the birthday sits at midnight and a birth date of
        // today is not after now.
        birthday.clear();
        birthday.set(year, month - 1, 1);
        // The maximum is taken for that year and month, so 29 February 1900 is rejected: 1900 is
        // not a Gregorian leap year.
        if (day > birthday.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        birthday.set(Calendar.DAY_OF_MONTH, day);
        return !birthday.after(Calendar.getInstance());
    }
}
