package channel;

import events.EventSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Flutter embedding's event sink. The engine would carry each event to the Dart
 * listener; here the Dart side's stand-in reads them, in order, from events.
 */
public final class EventSink implements EventSender {
    public final List<List<Object>> events = new ArrayList<>();

    @Override
    public void send(String name, Object first, Object second) {
        events.add(Arrays.asList(name, first, second));
    }
}
