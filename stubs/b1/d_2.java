package b1;

/** Stand-in for the Flutter engine's task queue, on which a channel's handler runs. */
public interface d_2 {
}
