/*
 * Holds a second table of navigator-only callbacks with its own numbering, separate from
 * NavigationAction, so the same kind value leads to a different helper here. invoke calls the
 * helper chosen by kind with the captured navigator and returns its result.
 */
package com.telmerel.android.ui;

import kotlin.jvm.functions.Function0;

import z6.l0_2;

// Runs the navigation lambda selected by kind.
public final class NavigationLambda implements Function0 {
    final public l0_2 navigator;
    /**
     * Cases 0 to 20 are explicit; 21 and every other value, negative included, take the default.
     */
    final public int kind;

    public NavigationLambda(l0_2 navigator, int kind) {
        this.kind = kind;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        // Kind 0 uses $28, kinds 1 to 11 use $6, 12 to 17 use $7, 18 to 20 use $8, and the default
        // uses $9.
        switch (this.kind) {
            case 0:
                return AppNavigationKt$AppNavigation$2$1$28.navigateBack(this.navigator);
            case 1:
                return AppNavigationKt$AppNavigation$2$1$6.openAutoTransfer(this.navigator);
            case 2:
                return AppNavigationKt$AppNavigation$2$1$6.openNewFeatures(this.navigator);
            case 3:
                return AppNavigationKt$AppNavigation$2$1$6.openDestinations(this.navigator);
            case 4:
                return AppNavigationKt$AppNavigation$2$1$6.openNetworkSharing(this.navigator);
            case 5:
                // Kinds 5 and 13 both call an openWebdavSettings method, as do 6 and 16 for Google
                // Drive and 7 and 17 for Google Photos. Each pair goes through different holder
                // classes, so swapping the numbers changes which helper runs.
                return AppNavigationKt$AppNavigation$2$1$6.openWebdavSettings(this.navigator);
            case 6:
                return AppNavigationKt$AppNavigation$2$1$6.openGoogleDriveSettings(this.navigator);
            case 7:
                return AppNavigationKt$AppNavigation$2$1$6.openGooglePhotosSettings(this.navigator);
            case 8:
                return AppNavigationKt$AppNavigation$2$1$6.openOnboarding(this.navigator);
            case 9:
                return AppNavigationKt$AppNavigation$2$1$6.openErrorLogs(this.navigator);
            case 10:
                return AppNavigationKt$AppNavigation$2$1$6.openLicenses(this.navigator);
            case 11:
                return AppNavigationKt$AppNavigation$2$1$6.openServiceSupport(this.navigator);
            case 12:
                return AppNavigationKt$AppNavigation$2$1$7.navigateBack(this.navigator);
            case 13:
                return AppNavigationKt$AppNavigation$2$1$7.openWebdavSettings(this.navigator);
            case 14:
                return AppNavigationKt$AppNavigation$2$1$7.openSftpSettings(this.navigator);
            case 15:
                return AppNavigationKt$AppNavigation$2$1$7.openSmbSettings(this.navigator);
            case 16:
                return AppNavigationKt$AppNavigation$2$1$7.openGoogleDriveSettings(this.navigator);
            case 17:
                return AppNavigationKt$AppNavigation$2$1$7.openGooglePhotosSettings(this.navigator);
            case 18:
                return AppNavigationKt$AppNavigation$2$1$8.navigateBack(this.navigator);
            case 19:
                return AppNavigationKt$AppNavigation$2$1$8.navigateUp(this.navigator);
            case 20:
                return AppNavigationKt$AppNavigation$2$1$8.openSftpPicker(this.navigator);
            default:
                return AppNavigationKt$AppNavigation$2$1$9.navigateUp(this.navigator);
        }
    }
}
