package z;

/** Stand-in for the Flutter engine's string attribute types. */
public enum i_2 {
    SPELLOUT, LOCALE;

    /** 0 for spell-out, 1 for locale. */
    public static int a(i_2 type) {
        return type.ordinal();
    }
}
