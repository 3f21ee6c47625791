package androidx.appcompat.widget;

import unnamed.MenuModel;
import unnamed.PopupHelper;

/**
 * The action menu presenter's state that the overflow popup's runnable reads and sets (appcompat
 * keeps its own presenter's fields private): the menu, the menu view, the overflow popup and the
 * posted runnable.
 */
public class c {
    public MenuModel menu;
    public Object menuView;
    public PopupHelper overflowPopup;
    public Object postedRunnable;
}
