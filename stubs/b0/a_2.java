package b0;

/** Stand-in for the Flutter engine's loader, whose presence turns logging on. */
public interface a_2 {
}
