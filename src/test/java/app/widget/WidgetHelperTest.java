/*
 * Exercises WidgetHelper's separate roles under Robolectric: channel messaging, span building,
 * array-map rows, set equality, and a one-time store initialisation run under a mutex. The
 * messaging tests use a recording BinaryMessenger. It logs each send as "channel:text", answers
 * "re " plus the text when a callback is given, and files handlers by channel name. The other
 * tests fill the helper's public fields target, slot, state and bridge by hand and then call the
 * method under test. All mutable fixtures are instance fields, so JUnit's fresh instance per test
 * keeps each test's log, handlers, store and mutex separate.
 */
package app.widget;

import static org.junit.Assert.*;

import android.text.SpannableString;
import android.text.style.LocaleSpan;
import android.text.style.TtsSpan;
import android.text.style.URLSpan;
import androidx.collection.SimpleArrayMap;
import androidx.datastore.core.Data;
import androidx.datastore.core.DataStoreImpl;
import functions.UnaryFunction;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.view.AccessibilityBridge.LocaleStringAttribute;
import io.flutter.view.AccessibilityBridge.StringAttribute;
import io.flutter.view.AccessibilityBridge.StringAttributeType;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetHelperTest {
    /**
     * A UTF-8 string codec shared by the fake messenger and the tests. Encoding casts to String,
     * so it accepts only string messages. Decoding reads the buffer's remaining bytes and leaves
     * its position at the end.
     */
    static final MessageCodec<Object> CODEC = new MessageCodec<Object>() {
        public ByteBuffer encodeMessage(Object m) {
            return ByteBuffer.wrap(((String) m).getBytes(StandardCharsets.UTF_8));
        }

        public Object decodeMessage(ByteBuffer m) {
            return StandardCharsets.UTF_8.decode(m).toString();
        }
    };

    /**
     * Each send in call order, as channel name, a colon, then the decoded text, e.g. "ch:hi".
     */
    final List<Object> sent = new ArrayList<>();
    /**
     * The value's shape depends on which overload stored it: the bare handler, or a two-element
     * list of handler and task queue. A null handler is stored as a null value, so get returns
     * null for that channel.
     */
    final Map<String, Object> handlers = new HashMap<>();
    final BinaryMessenger messenger = new BinaryMessenger() {
        public void setMessageHandler(String ch, BinaryMessageHandler h, TaskQueue q) {
            handlers.put(ch, Arrays.asList(h, q));
        }

        public void send(String ch, ByteBuffer m, BinaryReply cb) {
            Object text = CODEC.decodeMessage(m);
            sent.add(ch + ":" + text);
            // With a null callback the message is still recorded but no reply is produced, which
            // is why "no callback" shows up in sent and not in replies.
            if (cb != null) cb.reply(CODEC.encodeMessage("re " + text));
        }

        public void setMessageHandler(String ch, BinaryMessageHandler h) {
            handlers.put(ch, h);
        }
    };

    @Test
    public void sendValueEncodesSendsAndDecodesTheReply() {
        List<Object> replies = new ArrayList<>();
        WidgetHelper helper = new WidgetHelper(messenger, "ch", CODEC, null);
        // Trace: "hi" is sent as "ch:hi", and the reply bytes "re hi" are decoded and handed to
        // replies::add.
        helper.sendValue("hi", replies::add);
        helper.sendValue("no callback", null);
        assertEquals(Arrays.asList("ch:hi", "ch:no callback"), sent);
        assertEquals(Collections.singletonList("re hi"), replies);
    }

    @Test
    public void setListenerWrapsTheHandlerWithOrWithoutATaskQueue() {
        List<Object> got = new ArrayList<>();
        // Records the decoded message and answers "pong". The test's binary reply decodes that
        // answer and appends it, giving [ping, pong].
        BasicMessageChannel.MessageHandler<Object> handler = (message, reply) -> {
            got.add(message);
            reply.reply("pong");
        };
        // Without a task queue the helper registers through the two-argument overload, so handlers
        // holds the BinaryMessageHandler itself and can be cast directly.
        new WidgetHelper(messenger, "ch", CODEC, null).setListener(handler);
        ((BinaryMessenger.BinaryMessageHandler) handlers.get("ch")).onMessage(CODEC.encodeMessage("ping"), r -> got.add(CODEC.decodeMessage(r)));
        assertEquals(Arrays.asList("ping", "pong"), got);

        // An anonymous TaskQueue serves only as an identity token: assertSame checks the helper
        // passes this exact object through.
        BinaryMessenger.TaskQueue queue = new BinaryMessenger.TaskQueue() {};
        new WidgetHelper(messenger, "q", CODEC, queue).setListener(handler);
        List<?> entry = (List<?>) handlers.get("q");
        assertSame(queue, entry.get(1));
        // What gets registered must be the channel's IncomingMessageHandler wrapper, not the raw
        // MessageHandler given to setListener.
        assertTrue(entry.get(0) instanceof BasicMessageChannel.IncomingMessageHandler);

        // Passing null must clear the channel's registration, leaving a null value under "ch".
        new WidgetHelper(messenger, "ch", CODEC, null).setListener(null);
        assertNull(handlers.get("ch"));
    }

    @Test
    public void toSpannableAddsEachSpan() {
        WidgetHelper helper = new WidgetHelper();
        // The helper's fields carry the inputs: target the text, slot the attributes, state a URL
        // and bridge a locale tag.
        helper.target = "hello world";
        helper.slot = Arrays.asList(new StringAttribute(0, 5, StringAttributeType.SPELLOUT), new LocaleStringAttribute(6, 11, "fr-FR"));
        helper.state = "https://x.test";
        helper.bridge = "de";
        SpannableString text = helper.toSpannable();
        assertEquals("hello world", text.toString());
        TtsSpan[] tts = text.getSpans(0, 11, TtsSpan.class);
        assertEquals(1, tts.length);
        // A SPELLOUT attribute over 0..5 must come out as a verbatim TtsSpan on the same range.
        assertEquals(TtsSpan.TYPE_VERBATIM, tts[0].getType());
        assertEquals(0, text.getSpanStart(tts[0]));
        assertEquals(5, text.getSpanEnd(tts[0]));
        LocaleSpan[] locales = text.getSpans(0, 11, LocaleSpan.class);
        assertEquals(2, locales.length);
        // The indices assume the attribute's French span is added before the whole-text German
        // one, since getSpans lists spans of equal priority in insertion order.
        assertEquals(Locale.FRANCE, locales[0].getLocale());
        assertEquals(6, text.getSpanStart(locales[0]));
        assertEquals(Locale.GERMAN, locales[1].getLocale());
        // The bridge tag "de" must become a LocaleSpan covering all 11 characters.
        assertEquals(11, text.getSpanEnd(locales[1]) - text.getSpanStart(locales[1]));
        URLSpan[] urls = text.getSpans(0, 11, URLSpan.class);
        assertEquals("https://x.test", urls[0].getURL());
        // The state string must become a URLSpan covering the whole text.
        assertEquals(11, text.getSpanEnd(urls[0]) - text.getSpanStart(urls[0]));

        helper.slot = null;
        helper.state = "";
        helper.bridge = "";
        // A null attribute list and empty URL and locale strings must add no span of any kind.
        assertEquals(0, helper.toSpannable().getSpans(0, 11, Object.class).length);
        helper.target = null;
        // A null target gives null rather than an empty SpannableString.
        assertNull(helper.toSpannable());
    }

    /**
     * Fills the map's public fields directly: keys at even indices and values at odd ones, so
     * map("a", 1, "b", 2, "c", 3) has mSize 3.
     */
    private static SimpleArrayMap<Object, Object> map(Object... keysAndValues) {
        SimpleArrayMap<Object, Object> map = new SimpleArrayMap<>();
        map.mArray = keysAndValues;
        map.mSize = keysAndValues.length / 2;
        return map;
    }

    @Test
    public void arrayMapRows() {
        WidgetHelper helper = new WidgetHelper(map("a", 1, "b", 2, "c", 3));
        // Row 0 holds keys and row 1 values, so entry 1 of row 0 is "b" and entry 2 of row 1 is 3.
        assertEquals("b", helper.getEntry(1, 0));
        assertEquals(3, helper.getEntry(2, 1));
        // An array too short for three keys is replaced by a new one of the same runtime type, so
        // the String[] cast holds.
        String[] keys = (String[]) helper.copyRow(0, new String[1]);
        assertArrayEquals(new String[] {"a", "b", "c"}, keys);
        Object[] longer = {9, 9, 9, 9, 9};
        assertSame(longer, helper.copyRow(1, longer));
        // An array that is long enough is reused: three values fill it and the slot after them is
        // set to null, leaving the trailing 9.
        assertArrayEquals(new Object[] {1, 2, 3, null, 9}, longer);
        helper.releaseEntry(0);
        // Removing entry 0 shifts later entries down, so both rows drop their first element.
        assertArrayEquals(new Object[] {"b", "c"}, helper.copyRow(0, new Object[2]));
        assertArrayEquals(new Object[] {2, 3}, helper.copyRow(1, new Object[0]));
    }

    @Test
    public void setEqualsRules() {
        Set<Object> ab = new HashSet<>(Arrays.asList("a", "b"));
        // Sets with the same elements are equal across implementations.
        assertTrue(WidgetHelper.setEquals(ab, new TreeSet<>(ab)));
        assertTrue(WidgetHelper.setEquals(null, null));
        // A List is never equal to a Set here, even with the same elements.
        assertFalse(WidgetHelper.setEquals(ab, Arrays.asList("a", "b")));
        assertFalse(WidgetHelper.setEquals(ab, Collections.singleton("a")));
        assertFalse(WidgetHelper.setEquals(ab, new HashSet<>(Arrays.asList("a", "c"))));
        // The result must be false here whichever set's lookups are used, even though a TreeSet of
        // strings throws ClassCastException when asked about an Integer.
        assertFalse(WidgetHelper.setEquals(new TreeSet<>(ab), new HashSet<>(Arrays.asList(1, 2))));
        // Null equals only null; null against a set is false.
        assertFalse(WidgetHelper.setEquals(null, ab));
    }

    /**
     * Its result is dropped. The tests read results right after each call, so they count on
     * processCoroutine finishing its work before it returns.
     */
    static final Continuation<Object> DONE = new Continuation<Object>() {
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        public void resumeWith(Object result) {
        }
    };

    /**
     * Records, for each run of a task, whether the mutex was held at that moment.
     */
    final List<String> lockLog = new ArrayList<>();
    final DataStoreImpl store = new DataStoreImpl(new Data("old"));
    final Mutex mutex = MutexKt.Mutex(false);

    /**
     * The bridge field gets a CompletableDeferred with no parent job, marking that initialisation
     * has finished. Each helper gets a new one, while the mutex and store are shared within a
     * test.
     */
    private WidgetHelper storeHelper(List<?> tasks) {
        WidgetHelper helper = new WidgetHelper();
        helper.bridge = CompletableDeferredKt.CompletableDeferred((Job) null);
        helper.target = mutex;
        helper.slot = tasks;
        helper.state = store;
        return helper;
    }

    @Test
    public void processCoroutineInitialisesTheStoreOnceUnderItsLock() {
        UnaryFunction task = s -> {
            lockLog.add(mutex.isLocked() ? "init under lock" : "init");
            ((DataStoreImpl) s).data = new Data("new");
            return null;
        };
        WidgetHelper helper = storeHelper(Collections.singletonList(task));
        helper.processCoroutine(DONE);
        // The lock must be released once initialisation ends.
        assertFalse(mutex.isLocked());
        // Once complete, a second call returns at once without waiting for the (now held) lock.
        assertTrue(mutex.tryLock(null));
        assertSame(kotlin.Unit.INSTANCE, helper.processCoroutine(DONE));
        assertEquals(Collections.singletonList("init under lock"), lockLog);
        // This reads the store's inMemoryCache, not its data field, so the task's write must end
        // up in the cache.
        assertEquals("new", store.inMemoryCache.value.value);
        assertTrue(((CompletableDeferred<?>) helper.bridge).isCompleted());
    }

    @Test
    public void processCoroutineWithoutTasksOrWithAFailingOne() {
        // With a null task list the store keeps its initial "old" value.
        storeHelper(null).processCoroutine(DONE);
        assertEquals("old", store.inMemoryCache.value.value);

        UnaryFunction failing = s -> {
            throw new IllegalStateException("boom");
        };
        WidgetHelper helper = storeHelper(Collections.singletonList(failing));
        // A task's exception propagates out of processCoroutine.
        assertThrows(IllegalStateException.class, () -> helper.processCoroutine(DONE));
        assertFalse(mutex.isLocked());
        // After a failure the mutex is released and the deferred stays incomplete.
        assertFalse(((CompletableDeferred<?>) helper.bridge).isCompleted());
    }
}
