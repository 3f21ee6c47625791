package unnamed;

import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

public final class RootMenu extends TransitionSet {
    public RootMenu() {
        super();
        // The mode is set before any of the three items is added.
        setOrdering(1);
        addTransition(new Fade(2));
        addTransition(new ChangeBounds());
        addTransition(new Fade(1) );
    }
}
