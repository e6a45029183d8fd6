/*
 * Gives navigation screens no-argument Kotlin callbacks that share one captured navigator. invoke
 * picks a static helper by kind, calls it with only the navigator, and returns the helper's
 * result. Kinds 0 to 28 each have their own case; 29 and all other values go to the last helper.
 */
package com.telmerel.android.ui;

import kotlin.jvm.functions.Function0;

import z6.l0_2;

// Runs the navigation lambda selected by kind.
public final class NavigationAction implements Function0 {
    final public l0_2 navigator;
    /**
     * The number alone picks the target, because several cases call methods with the same name on
     * different holder classes: kind 12 reaches navigateBack on $15, while kind 16 reaches
     * navigateBack on $17.
     */
    final public int kind;

    /**
     * kind is not range-checked, so an unexpected value is never rejected and falls to the default
     * case.
     */
    public NavigationAction(l0_2 navigator, int kind) {
        this.kind = kind;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        // Cases are grouped by holder class: 0 and 1 use $1, 2 to 4 use $10, 5 and 6 use $11, 7
        // and 8 use $12, 9 uses $13, and 10 and 11 use $14.
        switch (kind){
            case 0:
                return AppNavigationKt$AppNavigation$2$1$1.navigateToCamera(navigator);
            case 1:
                return AppNavigationKt$AppNavigation$2$1$1.navigateToRecentReceived(navigator);
            // The names run opposite to the numbers: kind 2 calls the Second variant and kind 3
            // the First.
            case 2:
                return AppNavigationKt$AppNavigation$2$1$10.popBackFromSmbSettingsSecond(navigator);
            case 3:
                return AppNavigationKt$AppNavigation$2$1$10.popBackFromSmbSettingsFirst(navigator);
            case 4:
                return AppNavigationKt$AppNavigation$2$1$10.navigateToSmbPicker(navigator);
            case 5:
                return AppNavigationKt$AppNavigation$2$1$11.popBackAfterConfigMissing(navigator);
            case 6:
                return AppNavigationKt$AppNavigation$2$1$11.popBackAfterDirectoryPick(navigator);
            case 7:
                return AppNavigationKt$AppNavigation$2$1$12.popBackFromServiceSupport(navigator);
            case 8:
                return AppNavigationKt$AppNavigation$2$1$12.navigateToErrorLogs(navigator);
            case 9:
                return AppNavigationKt$AppNavigation$2$1$13.popBackFromOpenSourceLicenses(navigator);
            case 10:
                return AppNavigationKt$AppNavigation$2$1$14.popBackFromCameraScreen(navigator);
            case 11:
                return AppNavigationKt$AppNavigation$2$1$14.navigateToCameraSettings(navigator);
            case 12:
                // Kinds 13 to 15 all use $16, 17 and 18 use $18, and 23 and 24 use $22. Kind 20 is
                // the only case on $2.
                return AppNavigationKt$AppNavigation$2$1$15.navigateBack(navigator);
            case 13:
                return AppNavigationKt$AppNavigation$2$1$16.goBack(navigator);
            case 14:
                return AppNavigationKt$AppNavigation$2$1$16.navigateBack(navigator);
            case 15:
                return AppNavigationKt$AppNavigation$2$1$16.openWebDavPicker(navigator);
            case 16:
                return AppNavigationKt$AppNavigation$2$1$17.navigateBack(navigator);
            case 17:
                return AppNavigationKt$AppNavigation$2$1$18.goBack(navigator);
            case 18:
                return AppNavigationKt$AppNavigation$2$1$18.openGoogleDrivePicker(navigator);
            case 19:
                return AppNavigationKt$AppNavigation$2$1$19.navigateBack(navigator);
            case 20:
                return AppNavigationKt$AppNavigation$2$1$2.navigateBack(navigator);
            case 21:
                return AppNavigationKt$AppNavigation$2$1$20.navigateBack(navigator);
            case 22:
                return AppNavigationKt$AppNavigation$2$1$21.navigateBack(navigator);
            case 23:
                return AppNavigationKt$AppNavigation$2$1$22.navigateBack(navigator);
            case 24:
                return AppNavigationKt$AppNavigation$2$1$22.navigateToTransferHistory(navigator);
            case 25:
                return AppNavigationKt$AppNavigation$2$1$23.navigateBack(navigator);
            case 26:
                return AppNavigationKt$AppNavigation$2$1$24.navigateBack(navigator);
            case 27:
                return AppNavigationKt$AppNavigation$2$1$25.navigateBack(navigator);
            case 28:
                return AppNavigationKt$AppNavigation$2$1$26.navigateBack(navigator);
            // Reached by 29 and by every value outside 0 to 28, negative numbers included.
            default:
                return AppNavigationKt$AppNavigation$2$1$27.navigateBack(navigator);
        }
    }
}
