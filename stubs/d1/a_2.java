package d1;

import app.widget.WidgetHelper;

import g1.b_2;
import g1.c_2;
import g1.j_2;

import java.nio.ByteBuffer;

/**
 * Stand-in for the Flutter engine's incoming message wrapper: decodes a message with the
 * channel's codec (the helper's slot) for the handler, and encodes the handler's reply.
 */
public final class a_2 implements b_2 {
    private final WidgetHelper helper;
    private final b_2 handler;

    /** The id and flag tell the engine's wrappers apart; this one has no use for them. */
    public a_2(WidgetHelper helper, b_2 handler, int id, boolean flag) {
        this.helper = helper;
        this.handler = handler;
    }

    @Override
    public void a(Object message, c_2 reply) {
        j_2 codec = (j_2) helper.slot;
        handler.a(codec.b((ByteBuffer) message), answer -> reply.a(codec.a(answer)));
    }
}
