package io.flutter.view;

import z.i_2;

/** Stand-in for the Flutter engine's locale string attribute: a range of text in a language. */
public final class k_2 extends m_2 {
    public final String d;

    public k_2(int start, int end, String locale) {
        super(start, end, i_2.LOCALE);
        this.d = locale;
    }
}
