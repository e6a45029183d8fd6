/*
 * View.OnClickListener that, on each click, passes its captured Function1 action, its TimelineItem
 * and the clicked View to either the header or the photo binding lambda, chosen by kind.
 */
package com.telmerel.android.ui.album;

import android.view.View;

import com.telmerel.android.viewmodels.TimelineItem;

import kotlin.jvm.functions.Function1;

public final class TimelineClickListener implements View.OnClickListener {
    // Selects which click handler onClick() runs.
    public final int kind;
    public final Function1 action;
    public final TimelineItem item;

    public TimelineClickListener(Function1 action, TimelineItem item, int kind) {
        this.kind = kind;
        this.action = action;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Kind 0 casts item to TimelineItem.Header, so pairing kind 0 with a Photo item
                // throws ClassCastException at click time. Every other kind casts to
                // TimelineItem.Photo instead.
                TimelineAdapter.HeaderViewHolder.bind$lambda$2$lambda$1(this.action, (TimelineItem.Header) this.item, view);
                return;
            default:
                TimelineAdapter.PhotoViewHolder.bind$lambda$5$lambda$2(this.action, (TimelineItem.Photo) this.item, view);
        }
    }
}
