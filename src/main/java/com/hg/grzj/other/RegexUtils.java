package com.hg.grzj.other;

import java.util.regex.Pattern;

/**
 * Phone number checks of the contact form.
 */
public final class RegexUtils {

    private RegexUtils() {}

    /** Starts like a mobile number (with 1). */
    public static boolean isPhonePre(String text) {
        return text != null && text.startsWith("1");
    }

    /** A mainland mobile number: 11 digits, 13x-19x. */
    public static boolean isPhoneNum(String text) {
        return matches("1[3-9]\\d{9}", text);
    }

    /** A landline with its area code, e.g. 010-12345678 or 0571 1234567. */
    public static boolean isBasePhone(String text) {
        return matches("0\\d{2,3}[- ]?\\d{7,8}", text);
    }

    /** A local landline number without area code, 7 or 8 digits. */
    public static boolean IsTelephone(String text) {
        return matches("[2-9]\\d{6,7}", text);
    }

    private static boolean matches(String regex, String text) {
        return text != null && Pattern.matches(regex, text);
    }
}
