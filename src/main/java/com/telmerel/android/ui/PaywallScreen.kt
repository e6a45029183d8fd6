package com.telmerel.android.ui

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.telmerel.android.R
import com.telmerel.android.billing.BillingManager

/**
 * The three plans from BillingManager's product details, a free-vs-pro comparison, a buy button
 * for the chosen plan and Restore. Without a store the product list stays empty and the screen
 * says so. When the purchase state turns premium a thank-you dialog closes the paywall.
 */
@Composable
fun PaywallScreen(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val productDetails by BillingManager.productDetails.collectAsState()
    val products = remember(productDetails) { sortPlans(productDetails) }
    val isPremium = BillingManager.isPremium.collectAsState()
    val selected = remember { mutableStateOf<ProductDetails?>(null) }
    val showSuccess = remember { mutableStateOf(false) }
    LaunchedEffect(products) {
        if (selected.value == null || selected.value !in products) {
            selected.value = products.firstOrNull { it.productId == BillingManager.PREMIUM_YEARLY_ID } ?: products.firstOrNull()
        }
    }
    // Only a change to premium while the paywall is open shows the thank-you dialog.
    val wasPremium = remember { isPremium.value }
    LaunchedEffect(isPremium.value) {
        if (isPremium.value && !wasPremium) showSuccess.value = true
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.premium_title), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                Text(stringResource(R.string.premium_subtitle), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            IconButton(onClick = onDismiss) { PaywallScreenComposableSingletons.lambda_8() }
        }
        Spacer(Modifier.height(16.dp))

        ComparisonRow(stringResource(R.string.premium_feature_label), stringResource(R.string.premium_free_column), stringResource(R.string.premium_pro_badge), true)
        val locked = stringResource(R.string.premium_locked)
        ComparisonRow(stringResource(R.string.premium_feature_photo), stringResource(R.string.premium_quality_compressed), stringResource(R.string.premium_quality_original), false)
        ComparisonRow(stringResource(R.string.premium_feature_auto), locked, "✓", false)
        ComparisonRow(stringResource(R.string.premium_feature_nas_cloud), locked, "✓", false)
        ComparisonRow(stringResource(R.string.premium_feature_camera), locked, "✓", false)
        ComparisonRow(stringResource(R.string.premium_priority), locked, "✓", false)
        Spacer(Modifier.height(16.dp))

        Text(stringResource(R.string.premium_select_plan), style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(8.dp))
        if (products.isEmpty()) {
            Text(
                stringResource(R.string.premium_store_unavailable),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        products.forEach { product ->
            ProductOptionCard(product, selected.value == product) { selected.value = product }
            Spacer(Modifier.height(8.dp))
        }
        Spacer(Modifier.height(8.dp))
        Button(
            onClick = { startPurchase(context, selected) },
            enabled = selected.value != null,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                when (selected.value?.productId) {
                    BillingManager.PREMIUM_MONTHLY_ID -> stringResource(R.string.premium_upgrade_button_monthly)
                    BillingManager.PREMIUM_YEARLY_ID -> stringResource(R.string.premium_upgrade_button_yearly)
                    BillingManager.PREMIUM_LIFETIME_ID -> stringResource(R.string.premium_upgrade_button_lifetime)
                    else -> stringResource(R.string.subscribe)
                }
            )
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = { BillingManager.refreshPurchases() }) { Text(stringResource(R.string.premium_restore)) }
            TextButton(onClick = onDismiss, content = PaywallScreenComposableSingletons.lambda_7)
        }
        Text(
            stringResource(R.string.premium_auto_renew_desc),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.outline
        )
    }

    if (showSuccess.value) {
        AlertDialog(
            onDismissRequest = { dismissSuccessDialog(onDismiss, showSuccess) },
            text = { Text(stringResource(R.string.premium_success_message)) },
            confirmButton = {
                TextButton(onClick = { dismissSuccessDialog(onDismiss, showSuccess) }) {
                    Text(stringResource(R.string.premium_continue))
                }
            }
        )
    }
}

/** Monthly, yearly, lifetime, in that order. */
private fun sortPlans(products: List<ProductDetails>): List<ProductDetails> {
    val order = listOf(BillingManager.PREMIUM_MONTHLY_ID, BillingManager.PREMIUM_YEARLY_ID, BillingManager.PREMIUM_LIFETIME_ID)
    return products.filter { it.productId in order }.sortedBy { order.indexOf(it.productId) }
}

@Composable
private fun ComparisonRow(feature: String, free: String, pro: String, isHeader: Boolean) {
    val weight = if (isHeader) FontWeight.SemiBold else FontWeight.Normal
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Text(feature, Modifier.weight(2f), fontWeight = weight, style = MaterialTheme.typography.bodyMedium)
        Text(free, Modifier.weight(1f), fontWeight = weight, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(pro, Modifier.weight(1f), fontWeight = weight, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.primary)
    }
    if (isHeader) HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)
}

@Composable
private fun ProductOptionCard(product: ProductDetails, selected: Boolean, onClick: () -> Unit) {
    val label = when (product.productId) {
        BillingManager.PREMIUM_MONTHLY_ID -> stringResource(R.string.pay_per_month)
        BillingManager.PREMIUM_YEARLY_ID -> stringResource(R.string.pay_per_year)
        else -> stringResource(R.string.premium_one_time)
    }
    val price = if (product.productType == BillingClient.ProductType.SUBS) {
        product.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
    } else {
        product.oneTimePurchaseOfferDetails?.formattedPrice
    }
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        border = if (selected) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Box(Modifier.fillMaxWidth().padding(16.dp)) {
            Text(label, Modifier.align(Alignment.CenterStart), fontWeight = FontWeight.Medium)
            Text(price ?: "", Modifier.align(Alignment.CenterEnd), color = MaterialTheme.colorScheme.primary)
        }
    }
}

/** Opens the store's purchase flow for the chosen plan; the result arrives through BillingManager. */
private fun startPurchase(context: Context, selected: MutableState<ProductDetails?>) {
    val product = selected.value ?: return
    val activity = context as? Activity
    if (activity == null) {
        Toast.makeText(context, context.getString(R.string.premium_error_activity), Toast.LENGTH_SHORT).show()
        return
    }
    BillingManager.launchPurchaseFlow(activity, product)
}

private fun dismissSuccessDialog(onDismiss: () -> Unit, showSuccess: MutableState<Boolean>) {
    showSuccess.value = false
    onDismiss()
}
