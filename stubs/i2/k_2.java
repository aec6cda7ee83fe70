package i2;

/** Stand-in for the coroutine library's completable deferred: incomplete until J completes it. */
public class k_2 {
    private volatile Object state = new m0();

    public Object C() {
        return state;
    }

    /** Completes with the value; false when it was complete already. */
    public synchronized boolean J(Object value) {
        if (!(state instanceof m0)) {
            return false;
        }
        state = value;
        return true;
    }
}
