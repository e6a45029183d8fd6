/*
 * Keeps a RestartableLambda, eighteen argument values and two flag words, so that calling this
 * two-argument function replays renderContent with the same arguments and returns Unit.
 */
package app.ui.composables;

import kotlin.jvm.functions.Function2;

import app.compose.runtime.ChangedFlagsHelper;
import app.compose.runtime.Composer;

/** Лямбда перезапуска: повторно вызывает target с восемнадцатью сохранёнными аргументами. */
public final class ContentLambda implements Function2 {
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
    public final Object twelfth;
    public final Object thirteenth;
    public final Object fourteenth;
    public final Object fifteenth;
    public final Object sixteenth;
    public final Object seventeenth;
    public final Object eighteenth;
    /**
     * flags becomes the first changed argument with bit 0 forced on after conversion; flags2
     * becomes the second, converted but left as is.
     */
    public final int flags;
    public final int flags2;

    /**
     * The values map one to one, in order, onto the first eighteen parameters of renderContent, so
     * swapping two constructor arguments swaps them in the replayed call too.
     */
    public ContentLambda(RestartableLambda target, Object first, Object second, Object third, Object fourth, Object fifth,
            Object sixth, Object seventh, Object eighth, Object ninth, Object tenth, Object eleventh, Object twelfth,
            Object thirteenth, Object fourteenth, Object fifteenth, Object sixteenth, Object seventeenth,
            Object eighteenth, int flags, int flags2) {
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
        this.twelfth = twelfth;
        this.thirteenth = thirteenth;
        this.fourteenth = fourteenth;
        this.fifteenth = fifteenth;
        this.sixteenth = sixteenth;
        this.seventeenth = seventeenth;
        this.eighteenth = eighteenth;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 must be a Composer or the cast throws ClassCastException; p2 is ignored, and each
        // call reads the same final fields, so repeated invocations pass identical arguments.
        target.renderContent(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth, eleventh, twelfth, thirteenth, fourteenth, fifteenth, sixteenth, seventeenth, eighteenth, (Composer) p1, ChangedFlagsHelper.updateChangedFlags(flags) | 1, ChangedFlagsHelper.updateChangedFlags(flags2));
        return kotlin.Unit.INSTANCE;
    }
}
