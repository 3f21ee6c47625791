// Stand-in for the Geetest captcha SDK (com.geetest): checks on the captcha page's answers.
package com.geetest.gtc4;

import org.json.JSONObject;

public final class t0 {
    private t0() {
    }

    /** Whether [result] is a passed captcha: a JSON object with its lot number and output. */
    public static boolean a(String result) {
        try {
            JSONObject json = new JSONObject(result);
            return !json.optString("lot_number").isEmpty() && !json.optString("captcha_output").isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether [text] says anything (not null or blank). */
    public static boolean b(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
