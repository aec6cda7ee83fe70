package n1;

/** Tags a function type. */
public interface a_2 {
}
