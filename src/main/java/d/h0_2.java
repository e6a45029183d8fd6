/*
 * Adds to androidx.lifecycle.v_2 a single getter that returns a g0_2 object.
 */
package d;

public interface h0_2 extends androidx.lifecycle.v_2 {
    g0_2 getOnBackPressedDispatcher();
}
