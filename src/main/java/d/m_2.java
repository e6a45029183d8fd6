/*
 * Mutable pair of an untyped value and an androidx.lifecycle l1_2 reference, both null until
 * assigned.
 */
package d;

import androidx.lifecycle.l1_2;

public final class m_2 {
    public Object a;
    public l1_2 b;
}
