/*
 * Serves eight one-argument screen callbacks from one class. Kind picks the static handler, the
 * two stored objects supply its captured values, and the invoke argument supplies the event, such
 * as a Uri, a saved config name or a lifecycle scope. The stored objects are typed Object and cast
 * back in each branch, so the constructor and kind must agree or invoke throws ClassCastException.
 */
package com.telmerel.android.ui;

import android.net.Uri;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.telmerel.android.data.AutoTransferRule;
import com.telmerel.android.data.AutoTransferRuleManager;
import com.telmerel.android.data.SFTPConfigManager;
import com.telmerel.android.data.WebDAVConfigManager;
import com.telmerel.android.transfer.AutoTransferTriggerService;
import com.telmerel.android.viewmodels.FileReceiverViewModel;
import com.telmerel.android.viewmodels.MediaItem;
import com.telmerel.android.viewmodels.MediaViewModel;

import java.io.File;
import java.util.List;

import kc.CoroutineScope;

import kotlin.jvm.functions.Function1;

import t1.WifiNetwork;

import u2.DisposableEffectScope;
import u2.State;

import z6.AppNavState;

public final class ScreenEventHandler implements Function1 {
    // Selects which screen callback invoke() runs.
    public final int kind;
    public final Object $onShake;
    public final Object $state;

    /**
     * Takes the captured object first and the view model second, storing them crosswise: obj lands
     * in $state and viewModel in $onShake. Kinds 0, 1 and 6 read a view model from $onShake and
     * fit this form.
     */
    public ScreenEventHandler(Object obj, ViewModel viewModel, int i) {
        this.kind = i;
        this.$state = obj;
        this.$onShake = viewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Kinds 2, 3 and 4 pass the invoke argument on as the saved value, a String or an
        // AutoTransferRule. Kind 7 and any unlisted value reach observeLifecycle.
        switch (this.kind) {
            case 0:
                return AlbumGridScreenKt$AlbumGridScreen$12.onMediaUriSelected((MediaViewModel) this.$onShake, (State) this.$state, (Uri) obj);
            case 1:
                return AlbumGridScreenKt$AlbumGridScreen$28.onMediaItemDelete((CoroutineScope) this.$state, (MediaViewModel) this.$onShake, (MediaItem) obj);
            case 2:
                return AppNavigationKt$AppNavigation$2$1$17.onWebDavConfigSaved((WebDAVConfigManager) this.$onShake, (AppNavState) this.$state, (String) obj);
            case 3:
                return AppNavigationKt$AppNavigation$2$1$23.onRuleSaved((AutoTransferRuleManager) this.$onShake, (AppNavState) this.$state, (AutoTransferRule) obj);
            case 4:
                return AppNavigationKt$AppNavigation$2$1$9.onSftpConfigSaved((SFTPConfigManager) this.$onShake, (AppNavState) this.$state, (String) obj);
            case 5:
                return FilesScreenKt$FileOrFolderRow$1.onCheckedChange((List) this.$onShake, (File) this.$state, (Boolean) obj);
            case 6:
                return ReceiveProgressScreenKt$ReceiveProgressScreen$1$1$2.receivedFilesList((State) this.$state, (FileReceiverViewModel) this.$onShake, (WifiNetwork) obj);
            default:
                return PhotoSyncAppContentKt.observeLifecycle((LifecycleOwner) this.$onShake, (AutoTransferTriggerService) this.$state, (DisposableEffectScope) obj);
        }
    }

    /**
     * Here kind comes first and the objects keep their order, obj to $onShake and obj2 to $state.
     * For kind 2, for example, these are a config manager and then the navigation state.
     */
    public ScreenEventHandler(int i, Object obj, Object obj2) {
        this.kind = i;
        this.$onShake = obj;
        this.$state = obj2;
    }
}
