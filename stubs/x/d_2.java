package x;

/** Stand-in for the data store's data: one value. */
public final class d_2 {
    public final Object value;

    public d_2(Object value) {
        this.value = value;
    }
}
