// Stand-in for the SMS service (a sign-in service): keeps one random 6-digit code per phone and
// prints it on standard output instead of sending it.
package com.avos.avoscloud.cloud;

import com.avos.avoscloud.AVException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class Sms {

    private static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private Sms() {
    }

    static synchronized void send(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    /** Fails with 603 unless code is the last one sent to phone. */
    public static synchronized void check(String phone, String code) throws AVException {
        if (code == null || !code.equals(codes.get(phone))) {
            throw invalidCode();
        }
    }

    /** The phone that the code was sent to; 603 if none. */
    public static synchronized String phoneOf(String code) throws AVException {
        for (Map.Entry<String, String> sent : codes.entrySet()) {
            if (sent.getValue().equals(code)) {
                return sent.getKey();
            }
        }
        throw invalidCode();
    }

    private static AVException invalidCode() {
        return new AVException(AVException.INVALID_SMS_CODE, "Invalid SMS code.");
    }
}
