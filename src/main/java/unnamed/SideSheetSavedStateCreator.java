package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of SideSheetSavedState saved states. The number names the creator's slot and changes nothing here.
 */
public final class SideSheetSavedStateCreator implements Parcelable.ClassLoaderCreator<SideSheetSavedState> {
    public SideSheetSavedStateCreator(int slot) {
    }

    @Override
    public SideSheetSavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new SideSheetSavedState(in, loader);
    }

    @Override
    public SideSheetSavedState createFromParcel(Parcel in) {
        return new SideSheetSavedState(in, null);
    }

    @Override
    public SideSheetSavedState[] newArray(int size) {
        return new SideSheetSavedState[size];
    }
}
