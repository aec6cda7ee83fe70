package g1;

import app.widget.WidgetHelper;

import java.nio.ByteBuffer;

/**
 * Stand-in for the Flutter engine's reply wrapper: decodes an encoded reply with the channel's
 * codec (the helper's slot) for the callback.
 */
public final class a_2 implements c_2 {
    private final WidgetHelper helper;
    private final c_2 callback;

    /** The kind is 0 for a message channel's reply, the only kind there is. */
    public a_2(int kind, WidgetHelper helper, c_2 callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void a(Object reply) {
        callback.a(((j_2) helper.slot).b((ByteBuffer) reply));
    }
}
