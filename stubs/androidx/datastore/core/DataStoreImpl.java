package androidx.datastore.core;

import java.util.concurrent.Callable;

/**
 * Stand-in for the data store of the engine's support library: the data it holds, a coordinator
 * that runs blocks under the store's lock, and the in-memory cache that readers see.
 */
public class DataStoreImpl {
    private final Coordinator coordinator = new Coordinator();
    public final Cache inMemoryCache = new Cache();
    public Data data;

    public DataStoreImpl(Data data) {
        this.data = data;
    }

    public Coordinator getCoordinator() {
        return coordinator;
    }

    /** Reads the store's data; the flag says whether the caller holds the lock. */
    public static Object readDataOrHandleCorruption(DataStoreImpl store, boolean hasWriteFileLock) {
        return store.data;
    }

    public static final class Coordinator {
        public synchronized Object lock(Callable block) throws Exception {
            return block.call();
        }
    }

    public static final class Cache {
        public Data value;

        /** Publishes the data to readers. */
        public void tryUpdate(Data data) {
            value = data;
        }
    }
}
