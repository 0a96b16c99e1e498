/*
 * Interface exposing a single int count method for implementers.
 */
package melmetix.hogskoleprovet.callback;

public interface Countable {

    int count();
}
