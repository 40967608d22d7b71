// Server-side functions of the LeanCloud stand-in: accounts (SMS codes, registration steps,
// log-in bookkeeping). Rules invented here:
// - requestSMSCode answers SMSType 1 (register) when no _User has the phone, else 2 (log in).
package com.avos.avoscloud.cloud;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;

import java.util.HashMap;
import java.util.Map;

final class AccountFunctions {

    private AccountFunctions() {
    }

    static void register() {
        CloudFunctions.define("requestSMSCode", AccountFunctions::requestSMSCode);
        CloudFunctions.define("verifySMSCode", AccountFunctions::verifySMSCode);
    }

    /** {mobilePhoneNumber} → {SMSType: 1 register / 2 log in}; the code goes to the console. */
    static Object requestSMSCode(Map<String, Object> params, AVUser user) throws AVException {
        String phone = (String) params.get("mobilePhoneNumber");
        AVQuery<AVUser> users = AVQuery.getQuery(AVUser.class);
        users.whereEqualTo("mobilePhoneNumber", phone);
        Sms.send(phone);
        Map<String, Object> result = new HashMap<>();
        result.put("SMSType", users.find().isEmpty() ? 1 : 2);
        return result;
    }

    /** {mobilePhoneNumber, SMSCode} → true, or 603 for a wrong code. */
    static Object verifySMSCode(Map<String, Object> params, AVUser user) throws AVException {
        Sms.check((String) params.get("mobilePhoneNumber"), (String) params.get("SMSCode"));
        return true;
    }
}
