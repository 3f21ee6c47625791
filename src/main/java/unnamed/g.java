package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of cr1 saved states. The number names the creator's slot and changes nothing here.
 */
public final class g implements Parcelable.ClassLoaderCreator<cr1> {
    public g(int slot) {
    }

    @Override
    public cr1 createFromParcel(Parcel in, ClassLoader loader) {
        return new cr1(in, loader);
    }

    @Override
    public cr1 createFromParcel(Parcel in) {
        return new cr1(in, null);
    }

    @Override
    public cr1[] newArray(int size) {
        return new cr1[size];
    }
}
