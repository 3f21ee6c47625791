// Stand-in for the Geetest captcha SDK (com.geetest): the page's success result. The SDK's name
// is a nested class's binary name; here it is a top-level class.
package com.geetest.captcha.views;

import com.geetest.captcha.GeetestCaptcha;

import unnamed.NullCheckPredicate;

public final class a$b$a {
    private a$b$a() {
    }

    /** A result that holds a passed captcha succeeds; anything else fails. */
    public static void a(String result) {
        GeetestCaptcha.deliver(new NullCheckPredicate(2).test(result), result);
    }
}
