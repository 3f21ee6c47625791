/*
 * Loads a Lottie composition synchronously from a zip stream under a cache key when the callable
 * is executed, so the blocking work runs on whichever thread calls it.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

public final class LottieZipCallable implements Callable {
    public final int kind;
    public final Context context;
    public final ZipInputStream zipStream;
    public final String cacheKey;

    /**
     * kind is stored, but every value leads to the same load in call.
     */
    public LottieZipCallable(Context context, ZipInputStream zipStream, String cacheKey, int kind) {
        this.kind = kind;
        this.context = context;
        this.zipStream = zipStream;
        this.cacheKey = cacheKey;
    }

    /**
     * Returns the factory's LottieResult, which holds either the composition or the exception, so
     * load failures come back as a value instead of being thrown.
     */
    @Override
    public Object call() {
        // Both kinds load the composition synchronously from the same context, stream and cacheKey.
        switch (kind) {
            case 0: {
                ZipInputStream in = this.zipStream;
                String key = this.cacheKey;
                return LottieCompositionFactory.fromZipStreamSync(this.context, in, key);
            }
            default: {
                ZipInputStream in = this.zipStream;
                String key = this.cacheKey;
                return LottieCompositionFactory.fromZipStreamSync(this.context, in, key);
            }
        }
    }
}
