package a2;

/** Base of a function object that records how many arguments it takes. */
public abstract class i_2 {
    public final int arity;

    public i_2(int arity) {
        this.arity = arity;
    }
}
