/*
 * Captures five values for one Function0 whose invoke() routes them to a sign-out handler or a
 * folder-loading handler according to mode. Modes 0 and 1 read ruleManager as an
 * AutoTransferRuleManager, configOrState as a GoogleDriveConfigManager and extraState as a g1_2.
 * These two modes differ only in which GoogleDriveSettingsScreen handler runs. Any other mode
 * reads ruleManager as an e0_2 and configOrState as an i1_2 for startLoadFolders. Because the two
 * Object fields change meaning with mode, the caller must pass objects that fit the mode it
 * chooses.
 */
package com.telmerel.android.ui.googledrive;

import com.telmerel.android.data.AutoTransferRuleManager;
import com.telmerel.android.data.GoogleDriveConfigManager;
import com.telmerel.android.network.GoogleDriveManager;

import kc.e0_2;

import kotlin.jvm.functions.Function0;

import u2.g1_2;
import u2.i1_2;

public final class GoogleDriveRuleConfigCallback implements Function0 {
    public final int mode;
    public final GoogleDriveManager driveManager;
    // The rule manager in modes 0 and 1, the coroutine scope otherwise
    public final Object ruleManager;
    public final i1_2 state;
    // The config manager in modes 0 and 1, another state otherwise
    public final Object configOrState;
    public final i1_2 extraState;

    /**
     * The first parameter lands in ruleManager even though driveManager is declared before it. Its
     * expected type is only fixed later by the mode's cast.
     */
    public GoogleDriveRuleConfigCallback(Object obj, GoogleDriveManager googleDriveManager, i1_2 mutableState, Object obj2, i1_2 mutableState2, int mode) {
        this.mode = mode;
        this.ruleManager = obj;
        this.driveManager = googleDriveManager;
        this.state = mutableState;
        this.configOrState = obj2;
        this.extraState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        GoogleDriveManager googleDriveManager = this.driveManager;
        i1_2 mutableState = this.state;
        Object obj = this.configOrState;
        i1_2 mutableState2 = this.extraState;
        Object ruleManagerOrScope = this.ruleManager;
        switch (mode) {
            case 0:
                // extraState is declared as i1_2 but is cast to g1_2 here and in mode 1, so in
                // these modes the object must also be a g1_2.
                return GoogleDriveSettingsScreenKt$GoogleDriveSettingsScreen$13.signOutOrKeepDestination((AutoTransferRuleManager) ruleManagerOrScope, googleDriveManager, mutableState, (GoogleDriveConfigManager) obj, (g1_2) mutableState2);
            case 1:
                return GoogleDriveSettingsScreenKt$GoogleDriveSettingsScreen$13$1$7.disableAutoTransferAndSignOut((AutoTransferRuleManager) ruleManagerOrScope, googleDriveManager, mutableState, (GoogleDriveConfigManager) obj, (g1_2) mutableState2);
            default:
                // Here the e0_2 comes first and the drive manager second, while modes 0 and 1 put
                // the rule manager first in the same way. Only this branch passes extraState
                // uncast.
                return GoogleDriveDirectoryPickerKt$GoogleDriveDirectoryPicker$3.startLoadFolders((e0_2) ruleManagerOrScope, googleDriveManager, mutableState, (i1_2) obj, mutableState2);
        }
    }
}
