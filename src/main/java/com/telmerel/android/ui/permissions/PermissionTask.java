/*
 * Packs nine unrelated deferred actions into one Function0. The constructor stores a selector and
 * up to three arguments. Each call to invoke casts those arguments to the types the selected
 * branch expects and runs that branch. The branches cover a media-permission request, settling
 * queued c0_2 requests, an Expanded check on an f7_2 state, hiding a fa_2 state, building l_2 and
 * o_2 objects, a composer pass with swapped fields, slot-table list assembly and rectangle
 * translation. All fields are final, so an instance always runs the same branch with the same
 * arguments.
 */
package com.telmerel.android.ui.permissions;

import a4.e_2;

import android.content.Context;

import d5.s_2;

import e.f_2;

import g1.d0_2;

import g4.t1_2;

import j.n0_2;

import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

import kc.e0_2;
import kc.h0_2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.ranges.IntRange;

import m3.g_2;

import n1.b0_2;
import n1.c0_2;
import n1.l3_2;
import n1.y_2;

import q2.e4_2;
import q2.f7_2;
import q2.fa_2;
import q2.g7_2;

import t1.i_2;
import t1.l_2;

import u2.c3_2;
import u2.d1_2;
import u2.i1_2;
import u2.n3_2;
import u2.t_2;
import u2.x2_2;

import v2.a_2;
import v2.l0_2;

import w1.o_2;

public final class PermissionTask implements Function0 {
    /**
     * Picks the branch of invoke. The values 0 to 7 each select their own case, and every other
     * value falls through to the default rectangle branch.
     */
    public final int selector;
    /**
     * The three slots are untyped. What is stored must match the casts of the selected branch,
     * otherwise invoke, not the constructor, fails with ClassCastException.
     */
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    public PermissionTask(Object arg0, Object arg1, Object arg2, int selector) {
        this.selector = selector;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Fixes selector 5 and stores composer, changes and reader in slots 0 to 2, the same order in
     * which case 5 casts them back.
     */
    public PermissionTask(t_2 composer, a_2 changes, x2_2 reader, d1_2 extra) {
        this.selector = 5;
        this.arg0 = composer;
        this.arg1 = changes;
        this.arg2 = reader;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // Passes the permission array, the f_2 and the Context straight to the
                // requestMediaPermissions lambda and returns its result.
                return PermissionComponentsKt.requestMediaPermissions$lambda$3((String[]) this.arg0, (f_2) this.arg1, (Context) this.arg2);
            case 1: {
                c0_2 bringIntoViewNode = (c0_2) this.arg0;
                l3_2 holder = (l3_2) this.arg1;
                y_2 request = (y_2) this.arg2;
                n0_2 requests = bringIntoViewNode.l0;
                // Drains entries from the end of the vector. Each pass reads the last entry's
                // rectangle through its a function and stops at the first entry whose rectangle is
                // non-null and for which U0 with p0 returns false. Entries with a null rectangle,
                // or for which U0 returns true, are removed and resumed.
                while (true) {
                    w2.b_2 vector = (w2.b_2) requests.q;
                    int size = vector.v;
                    if (size == 0) {
                        break;
                    }
                    if (size == 0) {
                        throw new NoSuchElementException("MutableVector is empty.");
                    }
                    size--;
                    g_2 rect = (g_2) ((b0_2) vector.c[size]).a.invoke();
                    if (rect == null ? false : !bringIntoViewNode.U0(rect, bringIntoViewNode.p0)) {
                        break;
                    }
                    w2.b_2 current = (w2.b_2) requests.q;
                    // a successful Result is represented by the bare value
                    ((b0_2) current.l(current.v - 1)).b.resumeWith(Unit.INSTANCE);
                }
                // Once the queue is settled, n0 is cleared only when T0 yields a rectangle and U0
                // accepts it; a null rectangle leaves n0 set.
                if (bringIntoViewNode.n0) {
                    g_2 rect = bringIntoViewNode.T0();
                    if (rect != null && bringIntoViewNode.U0(rect, bringIntoViewNode.p0)) {
                        bringIntoViewNode.n0 = false;
                    }
                }
                // The holder's e field is written last, after the queue and n0 have been updated.
                holder.e = c0_2.S0(bringIntoViewNode, request);
                return Unit.INSTANCE;
            }
            case 2: {
                f7_2 state = (f7_2) this.arg0;
                e0_2 scope = (e0_2) this.arg1;
                f7_2 stateToExpand = (f7_2) this.arg2;
                // The Expanded check is made on state, but the work handed to h0_2.m is built from
                // stateToExpand. The branch returns TRUE whether or not the check passed.
                if ((Boolean) state.d.d.invoke(g7_2.Expanded)) {
                    h0_2.m(scope, null, new e4_2(stateToExpand, null, 6), 3);
                }
                return Boolean.TRUE;
            }
            case 3: {
                fa_2 state = (fa_2) this.arg0;
                e0_2 scope = (e0_2) this.arg1;
                i1_2 visible = (i1_2) this.arg2;
                // Only when state.b() is true is the h5.a_2 job handed to h0_2.m and visible set
                // to false; visible is set in the same call, right after the hand-off.
                if (state.b()) {
                    h0_2.m(scope, null, new h5.a_2(state, null, 3), 3);
                    visible.setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                u2.h0_2 providerState = (u2.h0_2) this.arg0;
                t1.b0_2 layoutState = (t1.b0_2) this.arg1;
                t1.c_2 layoutScope = (t1.c_2) this.arg2;
                i_2 value = (i_2) providerState.getValue();
                // A new item map and a new l_2 are built on every invoke, from the current
                // provider value and the IntRange read from layoutState.e.f, so repeated calls
                // share neither.
                e3.h0_2 itemMap = new e3.h0_2((IntRange) layoutState.e.f.getValue(), value);
                return new l_2(layoutState, value, layoutScope, itemMap);
            }
            case 5: {
                t_2 composer = (t_2) this.arg0;
                a_2 changes = (a_2) this.arg1;
                x2_2 reader = (x2_2) this.arg2;
                v2.c_2 writer = composer.M;
                a_2 previousChanges = writer.b;
                // Each field is swapped in and then put back in a finally block, innermost first.
                // Even if F throws, writer.e, composer.G, composer.o, composer.v and writer.b all
                // return to their earlier values, in the reverse order they were set.
                try {
                    writer.b = changes;
                    x2_2 previousReader = composer.G;
                    int[] previousArray = composer.o;
                    d0_2 previousValue = composer.v;
                    composer.o = null;
                    composer.v = null;
                    try {
                        composer.G = reader;
                        boolean previousFlag = writer.e;
                        try {
                            writer.e = false;
                            composer.F(null, null);
                        } finally {
                            writer.e = previousFlag;
                        }
                    } finally {
                        composer.G = previousReader;
                        composer.o = previousArray;
                        composer.v = previousValue;
                    }
                } finally {
                    writer.b = previousChanges;
                }
                return Unit.INSTANCE;
            }
            case 6: {
                u2.a_2 anchor = (u2.a_2) this.arg0;
                c3_2 slots = (c3_2) this.arg1;
                l0_2 source = (l0_2) this.arg2;
                // With an anchor, slots is moved by the distance from its current position t to
                // the anchor's index from c; without one it stays where it is.
                if (anchor != null) {
                    slots.a(slots.c(anchor) - slots.t);
                }
                // Entries are read from slots starting at t. The id of the last entry, or null
                // when the list is empty, decides how the tail from source is joined on.
                List entries = f3.b_2.a(slots, null, slots.t, null);
                f3.c_2 last = (f3.c_2) CollectionsKt.lastOrNull(entries);
                Integer lastId;
                if (last != null) {
                    lastId = last.a;
                } else {
                    lastId = null;
                }
                List tail = source.d(lastId);
                // When there is a last id and the tail is non-empty, the tail's first element is
                // replaced by a c_2 that carries only that id. Example: entries [x, y], where y
                // has id 7, and tail [p, q, r] give [x, y, (null, 7), q, r]. With empty entries
                // the tail is appended unchanged.
                if (lastId != null && !tail.isEmpty()) {
                    List rest = CollectionsKt.drop((Iterable) tail, 1);
                    tail = CollectionsKt.plus((Collection) CollectionsKt.listOf(new f3.c_2(null, lastId)),
                            (Iterable) rest);
                }
                return CollectionsKt.plus((Collection) entries, (Iterable) tail);
            }
            case 7: {
                n3_2 contentState = (i1_2) this.arg0;
                n3_2 keyState = (i1_2) this.arg1;
                Function0 itemCount = (Function0) this.arg2;
                // Content and key are read from their states and the count is computed on each
                // invoke, so every call yields a fresh o_2 built from current values.
                return new o_2((Function4) contentState.getValue(), (Function1) keyState.getValue(),
                        ((Number) itemCount.invoke()).intValue());
            }
            default: {
                x1.g_2 requesterNode = (x1.g_2) this.arg0;
                // S0 may give no rectangle; then the branch returns null without touching
                // requesterNode.X.
                g_2 rect = x1.g_2.S0(requesterNode, (t1_2) this.arg1, (e_2) this.arg2);
                g_2 result = null;
                if (rect != null) {
                    c0_2 bringIntoViewNode = requesterNode.X;
                    long size = bringIntoViewNode.p0;
                    // When s_2.a matches p0 against 0, q1.a_2.c is called with this message before
                    // the translation below.
                    if (s_2.a(size, 0L)) {
                        q1.a_2.c("Expected BringIntoViewRequester to not be used before parents are placed.");
                    }
                    // flips the sign bits of both packed float components
                    result = rect.h(bringIntoViewNode.W0(rect, bringIntoViewNode.p0) ^ 0x8000000080000000L);
                }
                return result;
            }
        }
    }
}
