package com.dalvavio.smsec.ui.androidUpdate;

import logging.TraceLog;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Asks the update check service which newer build devices of this model run (fingerprint, device
 * count, percent of the model's devices) and hands the answer to {@link UpdateSource}; a failed
 * check hands on null.
 */
public final class UpdateChecker {

    private UpdateChecker() {
    }

    public static void checkUpdate(Context context) {
        UpdateState state = null;
        try {
            // The setting android.update.url points the check at another server.
            URL url = new URL(System.getProperty("android.update.url", "https://androidupdate.example/check")
                    + "?model=" + URLEncoder.encode(Build.MODEL, "UTF-8") + "&fingerprint="
                    + URLEncoder.encode(Build.FINGERPRINT, "UTF-8") + "&time=" + Build.TIME);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                state = new UpdateState(answer.optString("fingerprint"), System.currentTimeMillis(),
                        answer.optInt("deviceCount"), answer.optInt("percent"));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("UPDCHK", "update check failed", e);
        }
        UpdateSource.getInstance(context).post(state);
    }
}
