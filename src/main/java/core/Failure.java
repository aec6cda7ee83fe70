package core;

/**
 * Marks a caught error in place of a result, so callers can test the result with instanceof.
 */
public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
