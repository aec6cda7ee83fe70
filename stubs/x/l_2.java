package x;

import app.widget.WidgetHelper;
import functions.UnaryFunction;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stand-in for the data store's start-up block: runs the helper's init tasks (its slot) on the
 * store, then reads the data.
 */
public final class l_2 implements Callable {
    private final d0_2 store;
    private final WidgetHelper helper;

    public l_2(d0_2 store, WidgetHelper helper, Object continuation) {
        this.store = store;
        this.helper = helper;
    }

    @Override
    public Object call() {
        for (Object task : (List) helper.slot) {
            ((UnaryFunction) task).invoke(store);
        }
        return d0_2.g(store, true);
    }
}
