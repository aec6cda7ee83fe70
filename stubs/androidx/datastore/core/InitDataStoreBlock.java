package androidx.datastore.core;

import app.widget.WidgetHelper;
import functions.UnaryFunction;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stand-in for the data store's start-up block: runs the helper's init tasks (its slot) on the
 * store, then reads the data.
 */
public final class InitDataStoreBlock implements Callable {
    private final DataStoreImpl store;
    private final WidgetHelper helper;

    public InitDataStoreBlock(DataStoreImpl store, WidgetHelper helper, Object continuation) {
        this.store = store;
        this.helper = helper;
    }

    @Override
    public Object call() {
        for (Object task : (List) helper.slot) {
            ((UnaryFunction) task).invoke(store);
        }
        return DataStoreImpl.readDataOrHandleCorruption(store, true);
    }
}
