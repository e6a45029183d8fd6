/*
 * Keeps a RestartableLambda, eleven argument values and two flag words, so that calling this
 * two-argument function replays renderActions with the same arguments.
 */
package app.ui.composables;

import kotlin.jvm.functions.Function2;

import app.compose.runtime.ChangedFlagsHelper;
import app.compose.runtime.Composer;

/** Лямбда перезапуска: повторно вызывает target с одиннадцатью сохранёнными аргументами. */
public final class ActionLambda implements Function2 {
    public final RestartableLambda target;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;
    public final Object ninth;
    public final Object tenth;
    public final Object eleventh;
    /**
     * Both flag words are converted before the call, but only the converted flags gets its lowest
     * bit set; flags2 passes through conversion alone.
     */
    public final int flags;
    public final int flags2;

    public ActionLambda(RestartableLambda target, Object first, Object second, Object third, Object fourth, Object fifth,
            Object sixth, Object seventh, Object eighth, Object ninth, Object tenth, Object eleventh, int flags,
            int flags2) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.eleventh = eleventh;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 must be a Composer or the cast throws ClassCastException, and p2 is not read. For
        // flags = 4, the call gets updateChangedFlags(4) | 1, so the bit is set on the converted
        // value.
        target.renderActions(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth, eleventh, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(flags) | 1, ChangedFlagsHelper.updateChangedFlags(flags2));
        return kotlin.Unit.INSTANCE;
    }
}
