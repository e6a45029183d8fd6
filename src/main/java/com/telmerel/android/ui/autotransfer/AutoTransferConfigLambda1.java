/*
 * Routes a single-argument setter into one shared state holder. Kinds 0 to 4 store the wizard's
 * destination, trigger, content, folder structure or rule name, and any other kind stores a
 * location name. The constructor takes state before kind, which is the reverse of the field order.
 */
package com.telmerel.android.ui.autotransfer;

import com.telmerel.android.data.AutoTransferContentConfig;
import com.telmerel.android.data.AutoTransferDestinationConfig;
import com.telmerel.android.data.AutoTransferFolderStructure;
import com.telmerel.android.data.AutoTransferTriggerConfig;

import kotlin.jvm.functions.Function1;

import u2.i1_2;

public final class AutoTransferConfigLambda1 implements Function1 {
    // Selects which lambda body invoke() runs
    public final int kind;
    public final i1_2 state;

    public AutoTransferConfigLambda1(i1_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p2) {
        // The argument is cast to the type each kind expects, so a mismatch, for example a String
        // passed with kind 0, throws ClassCastException before the setter runs; kind 4 and every
        // higher or negative kind expect a String.
        switch (this.kind) {
            case 0:
                return AutoTransferWizardScreenKt$AutoTransferWizardScreen$4.setDestinationConfig(this.state, ((AutoTransferDestinationConfig) p2));
            case 1:
                return AutoTransferWizardScreenKt$AutoTransferWizardScreen$4.setTriggerConfig(this.state, ((AutoTransferTriggerConfig) p2));
            case 2:
                return AutoTransferWizardScreenKt$AutoTransferWizardScreen$4.setContentConfig(this.state, ((AutoTransferContentConfig) p2));
            case 3:
                return AutoTransferWizardScreenKt$AutoTransferWizardScreen$4.setFolderStructure(this.state, ((AutoTransferFolderStructure) p2));
            case 4:
                return AutoTransferWizardScreenKt$AutoTransferWizardScreen$4.setRuleName(this.state, ((String) p2));
            default:
                return LocationSelectionScreenKt$LocationSelectionScreen$3.setLocationName(this.state, ((String) p2));
        }
    }
}
