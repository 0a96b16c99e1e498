// Stand-in for the crash-reporting library's crash-report kit (own code, written from the caller).
package a.a.a;

/**
 * The kit handed to the crash-reporting start call; it reports nothing.
 */
public class a_2 {
}
