package com.ixvalia.collectedshop.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback whose results are handed to the main thread. The body is read as a string on
 * OkHttp's thread; an answer with an HTTP error status counts as a failure.
 */
public abstract class UICallback implements Callback {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onFailure(final Call call, final IOException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailureInUI(call, e);
            }
        });
    }

    @Override
    public void onResponse(final Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        final String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponseInUI(call, body);
            }
        });
    }

    public abstract void onFailureInUI(Call call, IOException e);

    public abstract void onResponseInUI(Call call, String body);
}
