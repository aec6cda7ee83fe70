package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * Stand-in for the Flutter engine's binary messenger, which the engine hands in: it carries
 * encoded messages between named channels and the Dart side.
 */
public interface BinaryMessenger {
    /** Sends a message; the callback receives the encoded reply. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Sets the channel's handler, or clears it with null. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /** Sets the channel's handler, run on the task queue. */
    void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue);

    /** The queue on which a channel's handler runs. */
    interface TaskQueue {
    }

    /** Receives an encoded message and the callback for its encoded reply. */
    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    /** Receives the encoded answer to a message. */
    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
