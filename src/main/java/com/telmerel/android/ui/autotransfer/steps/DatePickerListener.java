/*
 * Bridges a platform date picker to one handler. Each time a date is set, the stored callback and
 * content config are forwarded unchanged with the picker view, the year, the zero-based month and
 * the day. The listener keeps no state between calls.
 */
package com.telmerel.android.ui.autotransfer.steps;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.telmerel.android.data.AutoTransferContentConfig;

import kotlin.jvm.functions.Function1;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final Function1 callback;
    public final AutoTransferContentConfig config;

    public DatePickerListener(AutoTransferContentConfig autoTransferContentConfig, Function1 function1) {
        this.callback = function1;
        this.config = autoTransferContentConfig;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Step3ContentKt$Step3Content$1$3$1$10.b(this.callback, this.config, view, year, month, dayOfMonth);
    }
}
