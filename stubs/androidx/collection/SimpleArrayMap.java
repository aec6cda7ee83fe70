package androidx.collection;

/**
 * Stand-in for the array map of the engine's support library: keys and values interleaved in
 * mArray, mSize entries in use.
 */
public class SimpleArrayMap<K, V> {
    public Object[] mArray = new Object[0];
    public int mSize;

    /** Removes entry index, moving the later entries down. */
    public V removeAt(int index) {
        Object value = mArray[(index << 1) + 1];
        System.arraycopy(mArray, (index + 1) << 1, mArray, index << 1, (mSize - index - 1) << 1);
        mSize--;
        mArray[mSize << 1] = null;
        mArray[(mSize << 1) + 1] = null;
        return (V) value;
    }
}
