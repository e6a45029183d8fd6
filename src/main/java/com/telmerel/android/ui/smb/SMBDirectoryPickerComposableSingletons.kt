package com.telmerel.android.ui.smb

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import q2.q0_2
import q2.r0_2

/**
 * Shared composable lambdas of the SMB directory picker.
 */
internal object `ComposableSingletons$SMBDirectoryPickerKt` {

    /** Cancel icon. */
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(g0.h_2.q(), stringResource(R.string.picker_cancel))
    }

    /** "Save" button label. */
    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.save))
    }

    /** Refresh icon. */
    internal val `lambda-3`: @Composable () -> Unit = {
        Icon(y3.f_2.B(), stringResource(R.string.refresh))
    }

    /** Create-folder icon. */
    internal val `lambda-4`: @Composable () -> Unit = {
        Icon(b0.c_2.t(), stringResource(R.string.picker_create_folder))
    }

    /** "Retry" button label. */
    internal val `lambda-5`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.retry))
    }

    /** "Up" label. */
    internal val `lambda-6`: @Composable () -> Unit = {
        Text(stringResource(R.string.picker_up))
    }

    /** Folder icon without description. */
    internal val `lambda-7`: @Composable () -> Unit = {
        Icon(w7.r_2.B(), null)
    }

    /** Message shown for an empty directory. */
    internal val `lambda-8`: @Composable LazyItemScope.() -> Unit = {
        Box(modifier = LazyItemScope.a(this, Modifier).padding(32.dp), contentAlignment = g3.c_2.f) {
            // Sits in a box padded 32dp on every side, aligned by g3.c_2.f. The text colour is
            // field s of r0_2.a.current. The cast to q0_2 throws a ClassCastException if that
            // value has any other type, so whatever supplies r0_2.a here must hold a q0_2. The
            // directory item icon in lambda-9 uses the same cast. The lambda captures nothing, so
            // this one instance serves every empty listing.
            Text(stringResource(R.string.smb_error_empty), color = (r0_2.a.current as q0_2).s)
        }
    }

    /** Tinted folder icon of a directory item. */
    internal val `lambda-9`: @Composable () -> Unit = {
        Icon(w7.r_2.B(), null, tint = (r0_2.a.current as q0_2).a)
    }

    /** Icon without description. */
    internal val `lambda-10`: @Composable () -> Unit = {
        Icon(a.a_2.r(), null)
    }

    /** "Create" button label. */
    internal val `lambda-11`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.picker_create))
    }

    /** "Cancel" button label. */
    internal val `lambda-12`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    /** "Create folder" title. */
    internal val `lambda-13`: @Composable () -> Unit = {
        Text(stringResource(R.string.picker_create_folder))
    }

    /** Folder name field label. */
    internal val `lambda-14`: @Composable () -> Unit = {
        Text(stringResource(R.string.picker_folder_name))
    }
}
