package core;

/**
 * The unit value: returned where a call has no result of its own.
 */
public final class NotSet {
    public static final NotSet INSTANCE = new NotSet();

    private NotSet() {
    }
}
