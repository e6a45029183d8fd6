/*
 * Packs several unrelated one-argument callbacks into one class, with the type field choosing
 * which one invoke runs, and also acts as an OkHttp callback. Cases 0 and 1 decide whether a key
 * event is consumed, case 2 builds an e3.d_2 with an id taken from a shared locked counter, case 4
 * removes a waiting continuation from a locked list, and the default case cancels an HTTP call. On
 * the HTTP side, target holds the continuation that onResponse and onFailure resume, so one
 * instance can both cancel a call and deliver its outcome.
 */
package app.adapters;

import android.view.InputDevice;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import q2.fa_2;

public final class CallbackDispatcher implements Function1, Callback {
    public final int type;
    public final Object source;
    public final Object target;

    /**
     * The caller picks the case, and source and target are later cast to whatever that case
     * expects, so a mismatched pair only fails with ClassCastException when invoke runs.
     */
    public CallbackDispatcher(int type, Object dataExpr, Object header) {
        this.type = type;
        this.source = dataExpr;
        this.target = header;
    }

    /**
     * Fixes case 1; the use case goes into target and the view model into source, the reverse of
     * the argument order.
     */
    public CallbackDispatcher(l3.j_2 appUseCase, SearchStateHolder viewModel) {
        this.type = 1;
        this.target = appUseCase;
        this.source = viewModel;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.type) {
            case 0:
                {
                    KeyEvent event = ((y3.c_2) object).a;
                    boolean handled;
                    // The event is consumed only when the holder is in Selection mode, the key
                    // code is 4 and F classifies it as 1; then target.g(null) is called and true
                    // returned. Every other combination returns false with no side effect.
                    if (((SearchStateHolder) this.source).getMode() == InteractionMode.Selection && event.getKeyCode() == 4) {
                        int keyType = y3.f_2.F(event);
                        handled = true;
                        if (keyType == 1) {
                            ((l2.a1_2) this.target).g(null);
                        } else {
                            handled = false;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            case 1:
                {
                    KeyEvent event = ((y3.c_2) object).a;
                    l3.j_2 focusManager = (l3.j_2) this.target;
                    InputDevice device = event.getDevice();
                    boolean handled = false;
                    // Key presses from a physical D-pad move focus; the center key shows the keyboard
                    if (device != null && (device.supportsSource(513) && !device.isVirtual())) {
                        int keyType = y3.f_2.F(event);
                        // Only events that F classifies as 2 and whose source is not 257 are acted
                        // on. Each of the four direction codes passes a different argument to g
                        // and returns its answer, so g can still report the key as unhandled.
                        if (keyType == 2 && event.getSource() != 257) {
                            if (KeyHelpers.isKeyCode(19, event)) {
                                handled = ((l3.n_2) focusManager).g(5);
                            } else if (KeyHelpers.isKeyCode(20, event)) {
                                handled = ((l3.n_2) focusManager).g(6);
                            } else if (KeyHelpers.isKeyCode(21, event)) {
                                handled = ((l3.n_2) focusManager).g(3);
                            } else if (KeyHelpers.isKeyCode(22, event)) {
                                handled = ((l3.n_2) focusManager).g(4);
                            } else if (KeyHelpers.isKeyCode(23, event)) {
                                h4.h3_2 keyboardController = ((SearchStateHolder) this.source).keyboardController;
                                if (keyboardController != null) {
                                    ((h4.i2_2) keyboardController).b();
                                }
                                // The center key counts as handled even when no keyboard
                                // controller is set.
                                handled = true;
                            }
                        }
                    }
                    return handled;
                }
            case 2:
                {
                    e3.n_2 parent = (e3.n_2) object;
                    long id;
                    // Reading and bumping the counter under the shared lock gives each call a
                    // distinct id: with e at 5, this call gets 5 and leaves 6.
                    synchronized (e3.q_2.c) {
                        id = e3.q_2.e;
                        e3.q_2.e = 1 + id;
                    }
                    Function1 first = (Function1) this.source;
                    Function1 second = (Function1) this.target;
                    return new e3.d_2(id, parent, first, second);
                }
            case 3:
                {
                    u2.i1_2 state = (u2.i1_2) this.target;
                    // The state is only ever cleared here, never set to true, and the callback
                    // returns FALSE either way.
                    if (!((fa_2) this.source).b()) {
                        state.setValue(Boolean.FALSE);
                    }
                    return Boolean.FALSE;
                }
            case 4:
                {
                    m8.d_2 owner = (m8.d_2) this.source;
                    Object lock = owner.b;
                    kc.g_2 continuation = (kc.g_2) this.target;
                    // The list is changed while holding owner.b, so the removal does not
                    // interleave with other updates made under that same lock.
                    synchronized (lock) {
                        ((ArrayList) owner.c).remove(continuation);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Any exception from cancel is swallowed, so this case always returns Unit.
                    try {
                        ((Call) this.source).cancel();
                    } catch (Throwable ignored) {}
                    return Unit.INSTANCE;
                }
        }
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        // A failure on a canceled call does not resume the continuation; only failures of live
        // calls are passed on, as a failed Result wrapping the IOException.
        if (!call.isCanceled()) {
            kc.g_2 continuation = (kc.g_2) this.target;
            continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(exception)));
        }
    }

    /**
     * Every response is passed on as a successful Result, whatever its HTTP status and without
     * checking isCanceled.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        ((kc.g_2) this.target).resumeWith(Result.constructor_impl(response));
    }
}
