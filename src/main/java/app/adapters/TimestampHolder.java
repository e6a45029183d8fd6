/*
 * Wraps one long set at construction and returns it unchanged from a().
 */
package app.adapters;

public final class TimestampHolder implements l2.m_2 {

    public final long timestamp;

    public TimestampHolder(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final long a() {
        return timestamp;
    }
}
