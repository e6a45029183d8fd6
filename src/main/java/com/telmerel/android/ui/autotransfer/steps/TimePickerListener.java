/*
 * Bridges a platform time picker to one handler. Each time a time is set, the stored callback and
 * content config are forwarded unchanged with the picker view, the hour of day (0 to 23) and the
 * minute. The listener keeps no state of its own.
 */
package com.telmerel.android.ui.autotransfer.steps;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.telmerel.android.data.AutoTransferContentConfig;

import kotlin.jvm.functions.Function1;

public final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
    public final Function1 callback;
    public final AutoTransferContentConfig config;

    public TimePickerListener(AutoTransferContentConfig autoTransferContentConfig, Function1 function1) {
        this.callback = function1;
        this.config = autoTransferContentConfig;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Step3ContentKt$Step3Content$1$3$1$6.a(this.callback, this.config, view, hourOfDay, minute);
    }
}
