package io.flutter.view;

import z.i_2;

/** Stand-in for the Flutter engine's accessibility string attribute: a range of text and its type. */
public class m_2 {
    public final int a;
    public final int b;
    public final i_2 c;

    public m_2(int start, int end, i_2 type) {
        this.a = start;
        this.b = end;
        this.c = type;
    }
}
