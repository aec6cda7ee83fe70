package io.flutter.view;

/**
 * Stand-in for the string attributes of the Flutter engine's accessibility bridge: ranges of a
 * label's text and their types.
 */
public final class AccessibilityBridge {
    private AccessibilityBridge() {
    }

    public enum StringAttributeType {
        SPELLOUT, LOCALE
    }

    /** A range of text and its type. */
    public static class StringAttribute {
        public final int start;
        public final int end;
        public final StringAttributeType type;

        public StringAttribute(int start, int end, StringAttributeType type) {
            this.start = start;
            this.end = end;
            this.type = type;
        }
    }

    /** A range of text in a language. */
    public static final class LocaleStringAttribute extends StringAttribute {
        public final String locale;

        public LocaleStringAttribute(int start, int end, String locale) {
            super(start, end, StringAttributeType.LOCALE);
            this.locale = locale;
        }
    }
}
