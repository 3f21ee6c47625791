package unnamed;

/** The values of an immutable map (over a read-only array map). */
public class ImmutableValues extends ValuesView {
    public ImmutableValues(SimpleMapBase map) {
        super(map);
    }
}
