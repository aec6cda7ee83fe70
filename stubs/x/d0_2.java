package x;

import java.util.concurrent.Callable;

/**
 * Stand-in for the data store of the engine's support library: the data it holds, a coordinator
 * that runs blocks under the store's lock, and the in-memory cache that readers see.
 */
public class d0_2 {
    private final Coordinator coordinator = new Coordinator();
    public final Cache l = new Cache();
    public d_2 data;

    public d0_2(d_2 data) {
        this.data = data;
    }

    public Coordinator h() {
        return coordinator;
    }

    /** Reads the store's data; the flag says whether the caller holds the lock. */
    public static Object g(d0_2 store, boolean lockHeld) {
        return store.data;
    }

    public static final class Coordinator {
        public synchronized Object b(Callable block) throws Exception {
            return block.call();
        }
    }

    public static final class Cache {
        public d_2 value;

        /** Publishes the data to readers. */
        public void f(d_2 data) {
            value = data;
        }
    }
}
