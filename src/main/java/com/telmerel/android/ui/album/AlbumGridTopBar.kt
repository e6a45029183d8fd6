/*
 * Builds the album grid's top app bar, which forwards every user action out through callbacks and
 * keeps no screen state of its own apart from whether the overflow menu is open. The selection
 * flag, group-by-day flag and scroll behaviour come in from the caller. The premium flag is read
 * from AppAccessManager and decides which overflow items appear. Some clicks log an analytics
 * event through AnalyticsHelper before calling their callback, and every menu item closes the menu
 * before it acts.
 */
package com.telmerel.android.ui.album

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CloudQueue
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telmerel.android.R
import com.telmerel.android.billing.AppAccessManager

/**
 * Callers own the selection and grouping state and must feed the updated values back after the
 * callbacks run, because the bar only redraws from the parameters it receives; scrollBehavior is
 * passed to TopAppBar unchanged.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlbumGridTopBar(
    isGridView: Boolean,
    isGroupByDay: Boolean,
    isSelectionMode: Boolean,
    isSendEnabled: Boolean,
    currentSortName: String,
    onBackClick: () -> Unit,
    onScanQRClick: () -> Unit,
    onSendClick: () -> Unit,
    onRefreshClick: () -> Unit,
    onSortClick: () -> Unit,
    onClearSelectionClick: () -> Unit,
    onViewModeChange: (Boolean) -> Unit,
    onGroupByDayToggle: () -> Unit,
    onSelectionModeChange: (Boolean) -> Unit,
    onCameraClick: () -> Unit,
    onRecentReceivedClick: () -> Unit,
    onUpgradeClick: () -> Unit,
    scrollBehavior: TopAppBarScrollBehavior? = null
) {
    // Kept across recompositions by remember; it becomes true only from the overflow button and
    // returns to false on dismiss or on any item click.
    var showMenu by remember { mutableStateOf(false) }
    // collectAsState subscribes to the premium StateFlow, so a change in access recomposes the bar
    // and swaps the upgrade item for the camera item, or back.
    val isPremium by AppAccessManager.hasPremiumAccess.collectAsState()
    
    // Read here because onClick lambdas are not composable and cannot read composition locals; the
    // lambdas capture this context for AnalyticsHelper.
    val context = LocalContext.current
    // Captured for the same reason, for use in the desktop download item's click handler.
    val uriHandler = androidx.compose.ui.platform.LocalUriHandler.current
    // Resolved once per composition and used inside the recent-received menu row.
    val recentReceivedText = stringResource(R.string.recent_received)

    TopAppBar(
        title = {
            Row(
                modifier = Modifier.fillMaxHeight(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The scan event is logged with screen "album_grid" before onScanQRClick runs, so
                // it is recorded even if the callback navigates away.
                IconButton(onClick = { 
                    com.telmerel.android.utils.AnalyticsHelper.getInstance(context).logMenuClick("scan_qr", "album_grid")
                    onScanQRClick() 
                }) {
                    Icon(Icons.Filled.MoreVert, null)
                }
            }
        },
        modifier = Modifier.shadow(3.dp),
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                Icon(Icons.Filled.ArrowBack, null)
            }
        },
        actions = {
            IconButton(onClick = onSendClick) {
                // Forwards the tap straight to onSendClick with no checks of its own.
                Icon(Icons.AutoMirrored.Filled.Send, stringResource(R.string.selection_send))
            }
            TextButton(onClick = {
                if (isSelectionMode) {
                    // Leaving selection mode clears the selection first and then turns the mode
                    // off, so the caller never sees selection mode off while items are still
                    // selected.
                    onClearSelectionClick()
                    onSelectionModeChange(false)
                } else {
                    // Entering selection mode only flips the flag and does not touch the current
                    // selection.
                    onSelectionModeChange(true)
                }
            }) {
                // The label follows the mode: with isSelectionMode true it reads the cancel
                // string, otherwise the select-mode string.
                androidx.compose.material3.Text(
                    stringResource(if (isSelectionMode) R.string.cancel else R.string.select_mode),
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 18.sp
                )
            }

            Spacer(Modifier.width(8.dp))

            Box {
                // Only opens the menu; the item actions themselves run from the DropdownMenu
                // entries below.
                IconButton(onClick = { showMenu = true }) {
                    Icon(Icons.Filled.MoreVert, stringResource(R.string.cd_more))
                }
                
                // onDismissRequest covers taps outside the menu and the back press, and resets the
                // flag so the menu closes.
                DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                    // Each item sets showMenu to false before calling its callback, so the menu is
                    // already closing if the callback opens a dialog or navigates.
                    DropdownMenuItem(text = { Text(stringResource(R.string.sort_by)) }, onClick = { showMenu = false; onSortClick() })
                    // The Check icon is emitted only when isGroupByDay is true; otherwise the
                    // leadingIcon lambda draws nothing and the slot stays empty.
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.group_by_day)) },
                        onClick = { showMenu = false; onGroupByDayToggle() },
                        leadingIcon = { if (isGroupByDay) Icon(Icons.Filled.Check, null) }
                    )
                    DropdownMenuItem(text = { Text(stringResource(R.string.refresh)) }, onClick = { showMenu = false; onRefreshClick() })
                    // Offered only while the user lacks premium access, so it disappears as soon
                    // as the flow reports premium.
                    if (!isPremium) {
                        DropdownMenuItem(
                            text = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(androidx.compose.material.icons.Icons.Filled.Star, contentDescription = null, modifier = Modifier.size(20.dp), tint = androidx.compose.ui.graphics.Color(0xFFFBBC04))
                                    Spacer(Modifier.width(12.dp))
                                    androidx.compose.material3.Text(stringResource(R.string.upgrade_to_pro))
                                }
                            },
                            onClick = { showMenu = false; onUpgradeClick() }
                        )
                    }
                    // Logs "recent_received" with source "album_grid_more", then closes the menu
                    // and calls onRecentReceivedClick, in that order.
                    DropdownMenuItem(
                        text = {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(androidx.compose.material.icons.Icons.Filled.CloudQueue, "Recent", modifier = Modifier.size(20.dp))
                                Spacer(Modifier.width(12.dp))
                                androidx.compose.material3.Text(recentReceivedText)
                            }
                        },
                        onClick = { 
                            com.telmerel.android.utils.AnalyticsHelper.getInstance(context).logMenuClick("recent_received", "album_grid_more")
                            showMenu = false; onRecentReceivedClick() 
                        }
                    )
                    // The camera item is the premium-only counterpart of the upgrade item, so
                    // exactly one of the two is shown for any value of isPremium.
                    if (isPremium) {
                        DropdownMenuItem(
                            text = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(Icons.Filled.PhotoCamera, null, modifier = Modifier.size(20.dp))
                                    Spacer(Modifier.width(12.dp))
                                    androidx.compose.material3.Text(stringResource(R.string.instant_camera))
                                }
                            },
                            onClick = { 
                                com.telmerel.android.utils.AnalyticsHelper.getInstance(context).logMenuClick("instant_camera", "album_grid_more")
                                showMenu = false; onCameraClick() 
                            }
                        )
                    }
                    // Closes the menu and opens a fixed external web address through the platform
                    // URI handler; unlike the recent-received and camera items, no analytics event
                    // is logged here.
                    DropdownMenuItem(
                        text = {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(painter = painterResource(id = com.telmerel.android.R.drawable.ic_sync_desktop), contentDescription = null, modifier = Modifier.size(20.dp))
                                Spacer(Modifier.width(12.dp))
                                androidx.compose.material3.Text(stringResource(R.string.download_desktop_app))
                            }
                        },
                        onClick = { 
                            showMenu = false
                            uriHandler.openUri("https://www.desktop-client.example/#download")
                        }
                    )
                }
            }
        },
        windowInsets = WindowInsets(0, 0, 0, 0),
        scrollBehavior = scrollBehavior
    )
}
