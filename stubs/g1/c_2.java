package g1;

/** Stand-in for the Flutter engine's reply callback: receives the answer to a message. */
public interface c_2 {
    void a(Object reply);
}
