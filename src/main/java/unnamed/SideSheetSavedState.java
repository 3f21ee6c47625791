/*
 * Saves and restores a side sheet's state int across a Parcel. writeToParcel writes the superclass
 * state and then the int, and the Parcel constructor reads them back in that same order, so the
 * two must stay in step. CREATOR builds instances when the Parcel is read.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Saved state that carries one int, taken from SideSheetBehavior.state.
 */
public final class SideSheetSavedState extends AbsSavedState {
    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new SideSheetSavedStateCreator(9);
    public final int state;

    public SideSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.state = parcel.readInt();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.state);
    }

    public SideSheetSavedState(SideSheetBehavior sideSheetBehavior) {
        super(AbsSavedState.EMPTY_STATE);
        this.state = sideSheetBehavior.state;
    }
}
