package q2;

import java.util.concurrent.Semaphore;

/** Stand-in for the coroutine library's mutex: c locks, e unlocks. */
public class c_2 {
    private final Semaphore permit = new Semaphore(1);

    public void c() {
        permit.acquireUninterruptibly();
    }

    public void e(Object owner) {
        permit.release();
    }
}
