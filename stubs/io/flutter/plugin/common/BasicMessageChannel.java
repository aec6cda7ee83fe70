package io.flutter.plugin.common;

import app.widget.WidgetHelper;

import java.nio.ByteBuffer;

/**
 * Stand-in for the types of the Flutter engine's message channel, whose channel is the
 * WidgetHelper built with a messenger, a name and a codec: the callbacks that the channel's user
 * hands in, and the wrappers that decode replies and messages with the channel's codec (the
 * helper's slot) for them.
 */
public final class BasicMessageChannel {
    private BasicMessageChannel() {
    }

    /** Receives the answer to a message. */
    public interface Reply<T> {
        void reply(T reply);
    }

    /** Receives a message and its reply callback. */
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    /** Decodes an encoded reply for the callback. The kind is 0 for a message channel's reply, the only kind there is. */
    public static final class IncomingReplyHandler implements BinaryMessenger.BinaryReply {
        private final WidgetHelper helper;
        private final Reply callback;

        public IncomingReplyHandler(int kind, WidgetHelper helper, Reply callback) {
            this.helper = helper;
            this.callback = callback;
        }

        @Override
        public void reply(ByteBuffer reply) {
            callback.reply(((MessageCodec) helper.slot).decodeMessage(reply));
        }
    }

    /**
     * Decodes a message for the handler and encodes the handler's reply. The id and flag tell the
     * engine's wrappers apart; this one has no use for them.
     */
    public static final class IncomingMessageHandler implements BinaryMessenger.BinaryMessageHandler {
        private final WidgetHelper helper;
        private final MessageHandler handler;

        public IncomingMessageHandler(WidgetHelper helper, MessageHandler handler, int id, boolean flag) {
            this.helper = helper;
            this.handler = handler;
        }

        @Override
        public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
            MessageCodec codec = (MessageCodec) helper.slot;
            handler.onMessage(codec.decodeMessage(message), answer -> reply.reply(codec.encodeMessage(answer)));
        }
    }
}
