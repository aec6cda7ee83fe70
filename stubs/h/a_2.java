package h;

/**
 * Stand-in for the array map of the engine's support library: keys and values interleaved in f,
 * g entries in use.
 */
public class a_2 {
    public Object[] f = new Object[0];
    public int g;

    /** Removes entry index, moving the later entries down. */
    public Object g(int index) {
        Object value = f[(index << 1) + 1];
        System.arraycopy(f, (index + 1) << 1, f, index << 1, (g - index - 1) << 1);
        g--;
        f[g << 1] = null;
        f[(g << 1) + 1] = null;
        return value;
    }
}
