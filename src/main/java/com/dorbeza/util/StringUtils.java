package com.dorbeza.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * String checks used by the forms (phone numbers, passwords) and the device id hash.
 */
public class StringUtils {

    /** Mainland China mobile numbers: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** Virtual-operator ranges (170, 171), which the SMS sign-up does not support. */
    private static final Pattern UNSUPPORTED_PHONE = Pattern.compile("^17[01]\\d{8}$");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isValidPhone(String phone) {
        return PHONE.matcher(phone).matches() && !isUnsupportedPhone(phone);
    }

    public static boolean isUnsupportedPhone(String phone) {
        return UNSUPPORTED_PHONE.matcher(phone).matches();
    }

    /** Passwords are 6 to 20 characters long. */
    public static boolean isValidPassword(String password) {
        return password.length() >= 6 && password.length() <= 20;
    }

    /**
     * MD5 of the string as 32 lower-case hex digits.
     */
    public static String hash(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
