package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.strictmode.Violation;

/**
 * Only forwards host and tag to Violation and adds no behavior.
 */
public final class FragmentHostAdapter extends Violation {
    public FragmentHostAdapter(Fragment host, String tag) {
        super(host, tag);
    }
}
