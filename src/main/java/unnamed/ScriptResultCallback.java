/*
 * A WebView script-result callback that casts each value to String and hands it to one of two
 * static handlers: a$b$a.a for kind 0, and com.geetest.captcha.d.a for any other kind.
 */
package unnamed;

import android.webkit.ValueCallback;

import com.geetest.captcha.views.a$b$a;

public final class ScriptResultCallback implements ValueCallback {
    public final int kind;

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        String result = (String) value;
        switch (this.kind) {
            case 0:
                a$b$a.a(result);
                return;
            default:
                com.geetest.captcha.d.a(result);
                return;
        }
    }

    public ScriptResultCallback(int kind) {
        this.kind = kind;
    }
}
