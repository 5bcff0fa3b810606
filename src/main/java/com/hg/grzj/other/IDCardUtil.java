/*
 * Checks an 18-character identity number stage by stage and returns the message of the first stage
 * that fails, or VALID when all pass. The stages run in order: length, 17 leading digits, a real
 * birth date from 1900 to now, then the weighted check character.
 */
package com.hg.grzj.other;

import java.util.Calendar;

/**
 * Checks a mainland resident identity card number (18 characters).
 */
public final class IDCardUtil {

    public static final String VALID = "该身份证有效";

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IDCardUtil() {}

    /** "该身份证有效" when the number is valid, otherwise what is wrong with it. */
    public static String iDCardValidate(String id) {
        if (id == null || id.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        // Upper-casing lets a lowercase x match the 'X' check code.
        String number = id.toUpperCase();
        String body = number.substring(0, 17);
        if (!body.matches("\\d{17}")) {
            return "身份证号码前17位应都为数字";
        }
        int year = Integer.parseInt(body.substring(6, 10));
        int month = Integer.parseInt(body.substring(10, 12));
        int day = Integer.parseInt(body.substring(12, 14));
        Calendar birth = Calendar.getInstance();
        // With leniency off, getTimeInMillis throws for dates such as "19900230", which would
        // otherwise roll over to March 2.
        birth.setLenient(false);
        birth.clear();
        birth.set(year, month - 1, day);
        try {
            birth.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return "身份证生日无效";
        }
        if (year < 1900 || birth.after(Calendar.getInstance())) {
            return "身份证生日不在有效范围";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        // Each of the 17 digits is multiplied by its weight and the products are summed; the sum
        // mod 11 indexes CHECK_CODES. A remainder of 2, for example, requires 'X'.
        if (number.charAt(17) != CHECK_CODES[sum % 11]) {
            return "身份证校验码无效";
        }
        return VALID;
    }
}
