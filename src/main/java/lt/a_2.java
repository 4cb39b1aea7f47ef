package lt;

/** A function of no arguments, as the shrinker named it. */
public interface a_2<R> {
    R invoke();
}
