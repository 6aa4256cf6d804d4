// Stand-in for Ping++'s payment screen (com.pingplusplus.android): no payment channel exists here,
// so it answers unpaid at once and closes. It never answers "success".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** Started by Pingpp.createPayment with the charge JSON in EXTRA_CHARGE. */
public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "charge";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channel;
        try {
            channel = new JSONObject(getIntent().getStringExtra(EXTRA_CHARGE)).optString("channel", "");
        } catch (JSONException e) {
            channel = "";
        }
        Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        result.putExtra("error_msg", "payment_unavailable");
        result.putExtra("extra_msg", "no payment channel here: " + channel);
        setResult(RESULT_OK, result);
        finish();
    }
}
