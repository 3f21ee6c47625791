package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Saved state that carries one int, taken from SideSheetBehavior.h.
 */
public final class cr1 extends AbsSavedState {
    public static final Parcelable.Creator<cr1> CREATOR = new g(9);
    public final int state;

    public cr1(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.state = parcel.readInt();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Written after the superclass state, in the same order the parcel constructor reads it
        // back.
        parcel.writeInt(this.state);
    }

    public cr1(SideSheetBehavior sideSheetBehavior) {
        super(AbsSavedState.EMPTY_STATE);
        this.state = sideSheetBehavior.h;
    }
}
