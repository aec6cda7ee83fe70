package events;

/** Sends a named event to the Dart side. */
public interface EventSender {
    void send(String name, Object first, Object second);
}
