package codec;

/** Stand-in for the Flutter embedding's standard message codec, the codec of platform view arguments. */
public final class StandardCodec {
    public static final StandardCodec INSTANCE = new StandardCodec();

    private StandardCodec() {
    }
}
