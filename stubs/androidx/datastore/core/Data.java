package androidx.datastore.core;

/** Stand-in for the data store's data: one value. */
public final class Data {
    public final Object value;

    public Data(Object value) {
        this.value = value;
    }
}
