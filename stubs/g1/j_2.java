package g1;

import java.nio.ByteBuffer;

/** Stand-in for the Flutter engine's message codec, which the engine hands in. */
public interface j_2 {
    ByteBuffer a(Object message);

    Object b(ByteBuffer message);
}
