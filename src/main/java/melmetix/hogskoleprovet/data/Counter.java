/*
 * Holds one int that count() reports; setValue replaces it, and until setValue first runs, count()
 * returns 0.
 */
package melmetix.hogskoleprovet.data;

import melmetix.hogskoleprovet.callback.Countable;

/**
 * Countable implementation.
 * @see melmetix.hogskoleprovet.callback.Countable
 */
public class Counter implements Countable {
    private int value;

    public Counter() {
    }

    @Override
    public int count() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
