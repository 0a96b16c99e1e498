/*
 * Single-method interface for signalling that a background job has finished.
 */
package melmetix.hogskoleprovet.callback;

public interface Callback {

    public void onCompleted();
}
