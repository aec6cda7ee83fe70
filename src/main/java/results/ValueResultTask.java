package results;

import app.widget.MethodResult;

/**
 * Answers a MethodResult with a value on the thread that runs it. The callers use tag 1 for text,
 * 2 for an icon map and 3 for icon bytes; every tag answers through success.
 */
public final class ValueResultTask implements Runnable {
    public final int tag;
    public final MethodResult callback;
    public final Object value;

    public ValueResultTask(int tag, MethodResult methodResult, Object value) {
        this.tag = tag;
        this.callback = methodResult;
        this.value = value;
    }

    @Override
    public final void run() {
        callback.success(value);
    }
}
