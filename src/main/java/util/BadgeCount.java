package util;

/** A mutable notification count for one package. */
public final class BadgeCount {
    public int count;
}
