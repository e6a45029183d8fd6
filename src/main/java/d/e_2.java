/*
 * Runnable over a q_2 that calls invalidateMenu() for kind 0 and, for any other kind, passes the
 * object to the static q_2.b.
 */
package d;

public final class e_2 implements Runnable {
    public final int c;
    public final q_2 q;

    public e_2(q_2 activity, int kind) {
        c = kind;
        q = activity;
    }

    @Override
    public final void run() {
        switch (c) {
            case 0:
                q.invalidateMenu();
                return;
            default:
                q_2.b(q);
                return;
        }
    }
}
