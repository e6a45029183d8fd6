/*
 * Stores the arguments of one of two small composable calls so they can be run later as a
 * Function2 that receives a p_2 and an Integer. The String-first constructor sets up an action
 * link entry, and the b_2-first constructor sets up a direct call to p2_2.a.
 */
package com.telmerel.android.ui.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import q2.p2_2;

import s3.b_2;

import t3.g_2;

import g3.u_2;

import u2.p_2;

public final class AboutDialogTextLambda implements Function2 {
    public final int index;
    public final String text;
    /**
     * image and argument are stored as Object and cast back in invoke, so their real types must
     * match the constructor that set index.
     */
    public final Object image;
    public final long color;
    public final Object argument;
    public final int changed;

    public AboutDialogTextLambda(b_2 painter, String text, u_2 modifier, long color, int changed) {
        this.index = 1;
        this.image = painter;
        this.text = text;
        this.argument = modifier;
        this.color = color;
        this.changed = changed;
    }

    public AboutDialogTextLambda(String text, g_2 imageVector, long color, Function0 onClick, int changed) {
        this.index = 0;
        this.text = text;
        this.image = imageVector;
        this.color = color;
        this.argument = onClick;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        switch (this.index) {
            case 0:
                return AboutDialogKt.AboutActionLinkEntry$lambda$7(this.text, (g_2) this.image, this.color, (Function0) this.argument, this.changed, (p_2) p0, ((Integer) p1).intValue());
            default:
                b_2 painter = (b_2) this.image;
                u_2 modifier = (u_2) this.argument;
                ((Integer) p1).getClass();
                // The stored changed value is ORed with 1 before it goes through u2.b_2.v; for a
                // changed of 6, the input is 7.
                int changedFlags = u2.b_2.v(this.changed | 1);
                p2_2.a(painter, this.text, modifier, this.color, (p_2) p0, changedFlags);
                // The result of p2_2.a is not returned; this branch gives Unit.INSTANCE.
                return Unit.INSTANCE;
        }
    }
}
