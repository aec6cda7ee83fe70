package t1;

/** Tags a continuation, the last argument of a suspending function. */
public interface b_2 {
}
