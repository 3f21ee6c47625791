package unnamed;

/**
 * The action menu presenter's state that the overflow popup's runnable reads and sets (appcompat
 * keeps its own presenter's fields private): the menu, the menu view, the overflow popup and the
 * posted runnable.
 */
public class ActionMenuPresenterState {
    public MenuModel menu;
    public Object menuView;
    public PopupHelper overflowPopup;
    public Object postedRunnable;
}
