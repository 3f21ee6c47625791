// Stand-in for the Geetest captcha SDK (com.geetest), which is not served: written from the app's
// callers, not the real library. It shows a plain challenge dialog for a captcha id; passing it
// gives the fields the app posts with the login (lot number, pass token, time, output). The
// answers pass through the SDK's own callbacks (ScriptResultCallback, NullCheckPredicate).
package com.geetest.captcha;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import unnamed.ScriptResultCallback;

public final class GeetestCaptcha {
    /** Gets the captcha's answer: the passed captcha's JSON, or the error. */
    public interface Listener {
        void onSuccess(String result);

        void onFailure(String error);
    }

    private static Listener listener;

    private GeetestCaptcha() {
    }

    /** Shows the captcha for [captchaId]; [listener] gets its answer once. */
    public static void verify(Activity activity, String captchaId, Listener listener) {
        GeetestCaptcha.listener = listener;
        new AlertDialog.Builder(activity)
                .setTitle("Security check")
                .setMessage("Tap Verify to confirm you are not a robot.")
                .setCancelable(false)
                .setPositiveButton("Verify", (d, w) -> new ScriptResultCallback(0).onReceiveValue(result(captchaId)))
                .setNegativeButton("Cancel", (d, w) -> new ScriptResultCallback(1).onReceiveValue("{\"code\":\"user_cancel\"}"))
                .show();
    }

    /** Hands the answer to the waiting listener (at most once). */
    public static void deliver(boolean passed, String value) {
        Listener waiting = listener;
        listener = null;
        if (waiting == null) return;
        if (passed) waiting.onSuccess(value);
        else waiting.onFailure(value);
    }

    private static String result(String captchaId) {
        String lotNumber = UUID.randomUUID().toString().replace("-", "");
        String genTime = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            return new JSONObject()
                    .put("captcha_id", captchaId)
                    .put("lot_number", lotNumber)
                    .put("pass_token", sha256(lotNumber + captchaId))
                    .put("gen_time", genTime)
                    .put("captcha_output", sha256(captchaId + lotNumber + genTime))
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
