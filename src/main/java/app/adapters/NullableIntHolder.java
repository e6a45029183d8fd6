/*
 * Mutable box for one Integer, which stays null until something assigns it.
 */
package app.adapters;

public final class NullableIntHolder {
    public Integer value = null;
}
