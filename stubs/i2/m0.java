package i2;

/** Stand-in for the coroutine library's state of a job that is not yet complete. */
public final class m0 {
}
