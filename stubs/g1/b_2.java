package g1;

/** Stand-in for the Flutter engine's message handler: receives a message and its reply callback. */
public interface b_2 {
    void a(Object message, c_2 reply);
}
