/*
 * Maps a kind number to one of twenty-three no-argument static calls spread across the album,
 * files, onboarding, licenses, paywall, app content, support, settings and upload screens. It
 * captures nothing, so the result depends only on kind and on what the called method returns.
 */
package com.telmerel.android.ui;

import kotlin.jvm.functions.Function0;

public final class ScreenInitializer implements Function0 {
    // Selects which screen callback invoke() runs.
    public final int kind;

    /**
     * Kind is the only state. It is final and set here, so an instance selects the same call on
     * every invoke.
     */
    public ScreenInitializer(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 9 through 19 all resolve to SettingsScreenKt methods, and 20 and 21 to
        // UploadProgressScreenKt. Kind 22 and any other unlisted value, including negatives, fall
        // to createResultState.
        switch (this.kind) {
            case 0:
                return AlbumGridScreenKt$AlbumGridScreen$11.emptyAction();
            case 1:
                return FilesScreenKt$FilesScreen$6.createPathState();
            case 2:
                return AlbumGridScreenKt.createSelectionState();
            case 3:
                return AlbumGridScreenKt.createSortState();
            case 4:
                return OnboardingScreenKt.pageCount();
            case 5:
                return OpenSourceLicensesScreenKt.createLicenseList();
            case 6:
                return PaywallScreenKt.createPurchaseState();
            case 7:
                return PhotoSyncAppContentKt.createSelectedTabState();
            case 8:
                return ServiceSupportScreenKt.createSupportDialogState();
            case 9:
                return SettingsScreenKt.createLanguageDialogState();
            case 10:
                return SettingsScreenKt.createThemeDialogState();
            case 11:
                return SettingsScreenKt.createDeviceNameDialogState();
            case 12:
                return SettingsScreenKt.createResetDialogState();
            case 13:
                return SettingsScreenKt.createClearCacheDialogState();
            case 14:
                return SettingsScreenKt.createAboutDialogState();
            case 15:
                return SettingsScreenKt.createPrivacyDialogState();
            case 16:
                return SettingsScreenKt.createDeviceIdDialogState();
            case 17:
                return SettingsScreenKt.createFeedbackDialogState();
            case 18:
                return SettingsScreenKt.createPermissionDialogState();
            case 19:
                return SettingsScreenKt.createAutoStartDialogState();
            case 20:
                return UploadProgressScreenKt.createCancelDialogState();
            case 21:
                return UploadProgressScreenKt.createProgressState();
            default:
                return UploadProgressScreenKt.createResultState();
        }
    }
}
