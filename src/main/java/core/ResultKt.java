package core;

public final class ResultKt {
    private ResultKt() {
    }

    /** The error held by a Failure result, or null for any other result. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }
}
