package com.ixvalia.collectedshop.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input rules for login and registration. Each check returns VERIFY_SUCCESS (0) for valid input,
 * VERIFY_EMPTY when nothing was entered and VERIFY_FORMAT_ERROR otherwise.
 */
public class RegexUtils {

    public static final int VERIFY_SUCCESS = 0;
    public static final int VERIFY_EMPTY = 1;
    public static final int VERIFY_FORMAT_ERROR = 2;

    // 11 digits starting with 1
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    // 6 to 16 letters or digits
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    private RegexUtils() {
    }

    public static int verifyPhoneNumber(String phone) {
        return verify(PHONE, phone);
    }

    public static int verifyPassword(String password) {
        return verify(PASSWORD, password);
    }

    private static int verify(Pattern pattern, String input) {
        if (TextUtils.isEmpty(input)) {
            return VERIFY_EMPTY;
        }
        return pattern.matcher(input).matches() ? VERIFY_SUCCESS : VERIFY_FORMAT_ERROR;
    }
}
