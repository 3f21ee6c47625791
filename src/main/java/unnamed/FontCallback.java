/*
 * Receives the outcome of a font retrieval, records it in the shared FontSettings and then
 * notifies the target. A failure marks the font resolved without storing one and passes the reason
 * on. A success derives a typeface in the settings' text style, stores it, marks it resolved and
 * hands it to the target.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontCallback extends FontResultCallback {

    public final FontSettings settings;
    public final FontTarget target;

    public FontCallback(FontSettings fontSettings, FontTarget fontTarget) {
        this.settings = fontSettings;
        this.target = fontTarget;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        FontSettings settings = this.settings;
        settings.fontResolved = true;
        this.target.notifyFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        FontSettings settings = this.settings;
        // The stored style is applied on top of the retrieved typeface, so the target gets the
        // styled variant and not the raw one.
        Typeface tf = Typeface.create(typeface, settings.textStyle);
        settings.font = tf;
        settings.fontResolved = true;
        this.target.notifyLoaded(tf, false);
    }
}
