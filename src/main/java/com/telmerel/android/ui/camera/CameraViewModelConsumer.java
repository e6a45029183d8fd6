/*
 * Adapts the x5.a_2 accept callback to the view model's recording helper, passing the stored name
 * and the incoming value cast to s0_2.
 */
package com.telmerel.android.ui.camera;

import s0.s0_2;

public final class CameraViewModelConsumer implements x5.a_2 {
    public final CameraViewModel viewModel;
    public final String name;

    public CameraViewModelConsumer(CameraViewModel viewModel, String name) {
        this.viewModel = viewModel;
        this.name = name;
    }

    @Override
    public final void accept(Object obj) {
        CameraViewModel.startRecording$lambda$56(this.viewModel, this.name, (s0_2) obj);
    }
}
