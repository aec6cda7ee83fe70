package g1;

import java.nio.ByteBuffer;

/**
 * Stand-in for the Flutter engine's binary messenger, which the engine hands in: it carries
 * encoded messages between named channels and the Dart side.
 */
public interface f_2 {
    /** Sets the channel's handler, run on the task queue. */
    void b(String channel, b_2 handler, b1.d_2 taskQueue);

    /** Sends a message; the callback receives the encoded reply. */
    void c(String channel, ByteBuffer message, c_2 callback);

    /** Sets the channel's handler, or clears it with null. */
    void d(String channel, b_2 handler);
}
