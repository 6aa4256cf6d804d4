// Stand-in for Ping++'s payment entry point (com.pingplusplus.android.Pingpp), written from the app's use.
// It never takes a payment: every payment comes back unpaid ("fail").
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * createPayment starts PaymentActivity for a result; the activity's onActivityResult then gets
 * REQUEST_CODE_PAYMENT with RESULT_OK and the extras pay_result "fail", error_msg and extra_msg.
 */
public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 100;

    private static boolean sDebugLog;

    public static void enableDebugLog(boolean enable) {
        sDebugLog = enable;
    }

    public static void createPayment(Activity activity, String chargeJson) {
        if (sDebugLog) {
            Log.d("Pingpp", "createPayment " + chargeJson);
        }
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, chargeJson);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
