/*
 * Zero-argument action that carries a callback, a content config and a ContentScope, and passes
 * all three in that order to one of two handlers. Selector 0 picks the first handler and any other
 * value the second. The fields are final, so every invocation passes the same three references.
 */
package com.telmerel.android.ui.autotransfer.steps;

import com.telmerel.android.data.AutoTransferContentConfig;
import com.telmerel.android.data.ContentScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ContentScopeAction implements Function0 {
    public final Function1 callback;
    public final AutoTransferContentConfig config;
    public final ContentScope scope;
    public final int selector;

    public ContentScopeAction(Function1 callback, AutoTransferContentConfig config, ContentScope scope, int selector) {
        this.selector = selector;
        this.callback = callback;
        this.config = config;
        this.scope = scope;
    }

    public final Object invoke() {
        switch (selector) {
            case 0: {
                return Step3ContentKt$Step3Content$1$2.a(callback, config, scope);
            }
            default: {
                return Step3ContentKt$Step3Content$1$2$1$1$3.a(callback, config, scope);
            }
        }
    }
}
