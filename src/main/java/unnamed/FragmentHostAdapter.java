package unnamed;

/**
 * Only forwards host and tag to FragmentEntry and adds no behavior.
 */
public final class FragmentHostAdapter extends FragmentEntry {
    public FragmentHostAdapter(androidx.fragment.app.n host, String tag) {
        super(host, tag);
    }
}
