package context;

/** The key of the continuation element, which a merged context always keeps last. */
public final class ContinuationKey implements Key {
    public static final ContinuationKey KEY = new ContinuationKey();

    private ContinuationKey() {
    }
}
