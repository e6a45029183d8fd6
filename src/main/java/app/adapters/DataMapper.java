/*
 * Packs many unrelated two-argument mapping functions into one class, with the type field picking
 * which one invoke runs. Most cases ignore the first argument and read fields or state values off
 * the second; a few pass both arguments to helpers in the transfer, timeline or e4.s0_2 code, and
 * several build lists of values, some passed through r4.h0_2.a together with a d3.b_2 scope. Case
 * 5 alone mutates its input, rewriting the registry's value map from its holders.
 */
package app.adapters;

import android.net.Uri;

import com.telmerel.android.transfer.AutoTransferExecutor;
import com.telmerel.android.transfer.FileTransferHelper;
import com.telmerel.android.transfer.Uploader;
import com.telmerel.android.viewmodels.TimelineItem;
import com.telmerel.android.viewmodels.TimelineWindow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import q2.a9_2;
import q2.f7_2;
import q2.g7_2;
import q2.ma;
import q2.z8_2;

public final class DataMapper implements Function2 {
    public final int type;

    /**
     * Any type outside 0 to 28 falls to the default list-conversion case, so an unexpected value
     * only fails when the casts there do.
     */
    public DataMapper(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.type) {
            case 0:
                {
                    DragRange range = (DragRange) object2;
                    // Returns the current position and whether the orientation is Vertical, in
                    // that order.
                    return CollectionsKt.listOf(new Object[]{Float.valueOf(range.position.e()),
                            Boolean.valueOf((n1.x1_2) range.orientationState.getValue() == n1.x1_2.Vertical)});
                }
            case 1:
                return AutoTransferExecutor.mapCounts((Integer) object, (Integer) object2);
            case 2:
                return FileTransferHelper.mapUriWithIndex((Uri) object, (Integer) object2);
            case 3:
                return Uploader.DefaultImpls.mapPreparedFile((Uri) object, (FileTransferHelper.PreparedFile) object2);
            case 4:
                return TimelineWindow.mapItemPair((TimelineItem) object, (TimelineItem) object2);
            case 5:
                {
                    d3.e_2 registry = (d3.e_2) object2;
                    Map values = registry.c;
                    g1.b1_2 holders = registry.q;
                    Object[] keys = holders.b;
                    Object[] entries = holders.c;
                    // Keys and entries share slot indexes, while metadata holds one byte per slot,
                    // eight slots to each long group.
                    long[] metadata = holders.a;
                    // The last metadata word is never scanned as a group, so lastIndex is two
                    // below the length; a length under 2 skips the walk and leaves values
                    // untouched.
                    int lastIndex = metadata.length - 2;
                    // Walk the occupied slots of the holder map and store each non-empty value map
                    if (lastIndex >= 0) {
                        int group = 0;
                        while (true) {
                            long word = metadata[group];
                            // A group is skipped only when every one of its bytes has the high bit
                            // set and the low bit clear; the right-hand constant is the mask
                            // 0x8080808080808080 written as a signed long.
                            if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                                // The shift yields 0 for any group before lastIndex and 1 for
                                // lastIndex itself: with lastIndex 3, group 2 scans 8 slots and
                                // group 3 scans 7.
                                int slotCount = 8 - (~(group - lastIndex) >>> 31);
                                for (int slot = 0; slot < slotCount; slot++) {
                                    // A slot is in use when its byte, now the low byte of word, is
                                    // below 128, that is, when its high bit is clear.
                                    if ((0xffL & word) < 128L) {
                                        // For example, group 2, slot 5 maps to index 21.
                                        int index = (group << 3) + slot;
                                        Object key = keys[index];
                                        Map map = ((d3.g_2) entries[index]).b();
                                        // A holder with an empty map removes its key from values,
                                        // so no key is stored with an empty map.
                                        if (map.isEmpty()) {
                                            values.remove(key);
                                        } else {
                                            values.put(key, map);
                                        }
                                    }
                                    word >>= 8;
                                }
                                // Ends the walk after a partial group, which only the group at
                                // lastIndex can produce.
                                if (slotCount != 8) {
                                    break;
                                }
                            }
                            if (group == lastIndex) {
                                break;
                            }
                            group++;
                        }
                    }
                    // Null means nothing remains; otherwise the registry's own map is returned,
                    // already updated in place.
                    return values.isEmpty() ? null : values;
                }
            case 6:
                // Identity: the second argument comes back unchanged.
                return object2;
            case 7:
                return ((l1.u1_2) object2).a.e();
            case 8:
                return (q2.u1_2) ((q2.t1_2) object2).b.h.getValue();
            case 9:
                // Cases 9 to 12 and 15 to 18 call the same four e4.s0_2 methods with the index, so
                // each of these calls is reachable from two type values.
                return ((e4.s0_2) object).Q((Integer) object2);
            case 10:
                return ((e4.s0_2) object).p((Integer) object2);
            case 11:
                return ((e4.s0_2) object).c((Integer) object2);
            case 12:
                return ((e4.s0_2) object).o((Integer) object2);
            case 13:
                return (g7_2) ((f7_2) object2).d.g.getValue();
            case 14:
                return (a9_2) ((z8_2) object2).a.g.getValue();
            case 15:
                return ((e4.s0_2) object).o((Integer) object2);
            case 16:
                return ((e4.s0_2) object).p((Integer) object2);
            case 17:
                return ((e4.s0_2) object).Q((Integer) object2);
            case 18:
                return ((e4.s0_2) object).c((Integer) object2);
            case 19:
                {
                    Float[] values = new Float[3];
                    ma state = (ma) object2;
                    values[0] = state.a;
                    values[1] = state.c.e();
                    values[2] = state.b.e();
                    // The order is a, then c, then b.
                    return CollectionsKt.listOf(values);
                }
            case 20:
                {
                    int size = (Integer) object;
                    d5.t_2 direction = (d5.t_2) object2;
                    // With Ltr the factor is 1 + -1 = 0, giving 0; any other direction gives 1 + 1
                    // = 2, so the result is the full size: size 7 in Rtl yields round(2 * 3.5) =
                    // 7.
                    return Math.round((1 + (direction != d5.t_2.Ltr ? -1.0F * -1 : -1.0F)) * (size / 2.0F));
                }
            case 21:
                return ((r1.k1_2) object).d((d5.d_2) object2);
            case 22:
                {
                    Object[] values = new Object[2];
                    d3.b_2 scope = (d3.b_2) object;
                    r4.i_2 item = (r4.i_2) object2;
                    values[0] = item.q;
                    // The second element is item.c passed through r4.h0_2.a with saver r4.h0_2.a
                    // and the given scope.
                    values[1] = r4.h0_2.a(item.c, r4.h0_2.a, scope);
                    return CollectionsKt.arrayListOf(values);
                }
            case 23:
                return ((c5.a0_2) object2).a;
            case 24:
                {
                    Float[] values = new Float[2];
                    c5.h0_2 pair = (c5.h0_2) object2;
                    values[0] = pair.a;
                    values[1] = pair.b;
                    return CollectionsKt.arrayListOf(values);
                }
            case 25:
                {
                    Object[] values = new Object[2];
                    d3.b_2 scope = (d3.b_2) object;
                    c5.j0_2 pair = (c5.j0_2) object2;
                    long first = pair.a;
                    d5.w_2 firstUnit = new d5.w_2(first);
                    r4.g0_2 saver = r4.h0_2.q;
                    // Both longs are wrapped in d5.w_2 and passed through the same saver q.
                    values[0] = r4.h0_2.a(firstUnit, saver, scope);
                    long second = pair.b;
                    values[1] = r4.h0_2.a(new d5.w_2(second), saver, scope);
                    return CollectionsKt.arrayListOf(values);
                }
            case 26:
                return ((v4.q_2) object2).c;
            case 27:
                {
                    Object[] values = new Object[2];
                    d3.b_2 scope = (d3.b_2) object;
                    r4.o_2 item = (r4.o_2) object2;
                    values[0] = item.a;
                    values[1] = r4.h0_2.a(item.b, r4.h0_2.i, scope);
                    return CollectionsKt.arrayListOf(values);
                }
            case 28:
                return ((c5.b_2) object2).a;
            default:
                {
                    d3.b_2 scope = (d3.b_2) object;
                    List list = (List) object2;
                    // Elements are converted in list order with saver b, and the result is sized
                    // to the input, so an empty list yields an empty ArrayList.
                    ArrayList result = new ArrayList<>(list.size());
                    int size = ((Collection) list).size();
                    for (int i = 0; i < size; i++) {
                        result.add(r4.h0_2.a((r4.g_2) list.get(i), r4.h0_2.b, scope));
                    }
                    return result;
                }
        }
    }
}
