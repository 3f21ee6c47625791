// Stand-in for the Geetest captcha SDK (com.geetest): the page's error result.
package com.geetest.captcha;

import unnamed.NullCheckPredicate;

public final class d {
    private d() {
    }

    /** A non-blank error ends the captcha as failed. */
    public static void a(String error) {
        if (new NullCheckPredicate(3).test(error)) GeetestCaptcha.deliver(false, error);
    }
}
