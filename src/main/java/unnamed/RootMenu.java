package unnamed;

public final class RootMenu extends MenuBase {
    public RootMenu() {
        super();
        // The mode is set before any of the three items is added.
        setMode(1);
        addItem(new ModalMenuItem(2));
        addItem(new BasicMenuItem());
        addItem(new ModalMenuItem(1) );
    }
}
