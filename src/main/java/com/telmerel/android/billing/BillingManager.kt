/*
 * Keeps the app's premium entitlement in step with Google Play Billing and publishes it, along
 * with the loaded product details, as StateFlows. initialize must run first: it restores the last
 * persisted flag, builds the billing client and connects. A successful setup starts a purchase
 * refresh and product queries. Purchases from the purchase flow and from refreshes both pass
 * through processPurchases, which acknowledges new ones and recomputes the flag.
 * updatePremiumStatus then tags Crashlytics and persists any change, while the singleton's fields
 * are shared by billing-library callbacks, main-looper retries and an IO coroutine.
 */
package com.telmerel.android.billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.telmerel.android.transfer.CrashlyticsHelper
import com.telmerel.android.util.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Being a singleton, the client, context, retry counter and product map are process-wide, so every
 * caller sees the same entitlement state.
 */
object BillingManager {
    private const val TAG = "BillingManager"
    
    // Product IDs
    const val PREMIUM_MONTHLY_ID = "com.syncdrop.android.premium_monthly" 
    const val PREMIUM_YEARLY_ID = "com.syncdrop.android.premium_yearly"
    const val PREMIUM_LIFETIME_ID = "com.syncdrop.android.premium_lifetime"
    
    /**
     * The flag persisted under these keys is only a startup cache; it is replaced whenever
     * processPurchases recomputes the entitlement from Play.
     */
    private const val PREFS_NAME = "billing_prefs"
    private const val KEY_IS_PREMIUM = "is_premium"

    /**
     * Stays null until initialize, and a non-null value is what makes later initialize calls
     * return early.
     */
    private var billingClient: BillingClient? = null
    private var appContext: Context? = null
    
    /**
     * Starts false, then takes the cached value in initialize before any Play query has answered.
     */
    private val _isPremium = MutableStateFlow(false)
    val isPremium: StateFlow<Boolean> = _isPremium.asStateFlow()

    private val _productDetails = MutableStateFlow<List<ProductDetails>>(emptyList())
    val productDetails: StateFlow<List<ProductDetails>> = _productDetails.asStateFlow()

    /**
     * Receives results of launchBillingFlow. Only an OK result with a non-null list changes state;
     * cancellations and errors are only logged, at warning level for transient codes and error
     * level for the rest.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            processPurchases(purchases)
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Logger.i(TAG, "User canceled purchase")
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT ||
                   billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ||
                   billingResult.responseCode == BillingClient.BillingResponseCode.NETWORK_ERROR ||
                   billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ||
                   billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            Logger.w(TAG, "Purchase failed (Temporary): ${billingResult.responseCode} - ${billingResult.debugMessage}")
        } else {
            Logger.e(TAG, "Purchase failed: ${billingResult.responseCode} - ${billingResult.debugMessage}")
        }
    }

    /**
     * Background scope for purchase queries; it is never cancelled, which suits an object that
     * lives as long as the process.
     */
    private val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO)

    /**
     * Safe to call repeatedly: only the first call builds the client and connects.
     */
    fun initialize(context: Context) {
        if (billingClient != null) return

        appContext = context.applicationContext
        
        // Logs the in-memory value before the persisted flag is read, so on a fresh process this
        // shows false unless setPremiumStatus ran earlier.
        val isActive = _isPremium.value
        Logger.i(TAG, "💰 [Billing] Initialized. Cached Premium: $isActive")
        
        // Load persisted status
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val cachedStatus = prefs.getBoolean(KEY_IS_PREMIUM, false)
        // Publishes the cached flag at once so the UI has an answer before Play responds;
        // appContext is already set, so a cached true is written back as a change from false.
        updatePremiumStatus(cachedStatus)
        Logger.d(TAG, "Loaded cached Premium Status: $cachedStatus")

        // The non-null assertion holds because appContext is assigned just above.
        billingClient = BillingClient.newBuilder(appContext!!)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .enablePrepaidPlans()
                .build())
            .build()

        startConnection()
    }

    /**
     * Counts consecutive disconnect retries and is reset only by a successful setup. For example,
     * after three disconnects without a successful setup, no further automatic retries happen.
     */
    private var connectionRetries = 0
    private val MAX_RETRIES = 3

    private fun startConnection() {
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Logger.d(TAG, "Billing Setup Finished")
                    // Clearing the counter here gives each later disconnect a fresh budget of
                    // three retries.
                    connectionRetries = 0
                    // queryUnknownPurchases goes through refreshPurchases, which also starts
                    // product queries, so both kinds of data reload after every successful
                    // connection.
                    queryUnknownPurchases()
                    queryProductDetails()
                } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT ||
                           billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ||
                           billingResult.responseCode == BillingClient.BillingResponseCode.NETWORK_ERROR ||
                           billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ||
                           billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    // A setup failure does not schedule a retry; only onBillingServiceDisconnected
                    // retries, and refreshPurchases reconnects when the client is not ready.
                    Logger.w(TAG, "Billing Setup Failed (Temporary): ${billingResult.responseCode} - ${billingResult.debugMessage}")
                } else {
                    Logger.e(TAG, "Billing Setup Failed: ${billingResult.responseCode} - ${billingResult.debugMessage}")
                }
            }

            override fun onBillingServiceDisconnected() {
                if (connectionRetries < MAX_RETRIES) {
                    connectionRetries++
                    Logger.w(TAG, "Billing Service Disconnected. Retrying $connectionRetries/3...")
                    // Simple delay before retry
                    Handler(Looper.getMainLooper()).postDelayed({ startConnection() }, 3000)
                } else {
                    Logger.e(TAG, "Max billing service retries reached.")
                }
            }
        })
    }

    private fun queryUnknownPurchases() {
        refreshPurchases()
    }

    /**
     * Merges results from the separate INAPP and SUBS queries, keyed by product ID so a repeated
     * ID replaces the earlier entry instead of duplicating it.
     */
    private val allProductDetails = mutableMapOf<String, ProductDetails>()

    private fun queryProductDetails() {
        Logger.d(TAG, "Querying Product Details...")
        // The map is cleared before new queries are sent, so the published list is rebuilt from
        // whatever the new callbacks return.
        synchronized(allProductDetails) {
            allProductDetails.clear()
        }
        
        // 1. Query One-Time
        queryProductType(BillingClient.ProductType.INAPP, listOf(PREMIUM_LIFETIME_ID))
        
        // 2. Query Subs
        queryProductType(BillingClient.ProductType.SUBS, listOf(PREMIUM_MONTHLY_ID, PREMIUM_YEARLY_ID))
    }

    private fun queryProductType(productType: String, productIds: List<String>) {
        val productList = productIds.map { id ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(id)
                .setProductType(productType)
                .build()
        }

        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()

        // The INAPP and SUBS callbacks can arrive in either order. Each one publishes a snapshot
        // of the merged map, so the flow first shows one type and then both, for example 1 item
        // and then 3.
        billingClient?.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                synchronized(allProductDetails) {
                    for (pd in productDetailsList) {
                        allProductDetails[pd.productId] = pd
                        Logger.d(TAG, "Product Loaded: ${pd.productId} [${pd.productType}]")
                    }
                    // Copying into a new list inside the lock keeps collectors from seeing the map
                    // while it is being changed.
                    _productDetails.value = allProductDetails.values.toList()
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT ||
                       billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ||
                       billingResult.responseCode == BillingClient.BillingResponseCode.ERROR ||
                       billingResult.responseCode == BillingClient.BillingResponseCode.NETWORK_ERROR ||
                       billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ||
                       billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                Logger.w(TAG, "Query Product Details ($productType) Failed (Temporary): ${billingResult.responseCode} - ${billingResult.debugMessage}")
            } else {
                Logger.e(TAG, "Query Product Details ($productType) Failed: ${billingResult.responseCode} - ${billingResult.debugMessage}")
            }
        }
    }

    /**
     * Wraps the callback API so refreshPurchases can await both product types in sequence. Any
     * non-OK result resumes with an empty list, so a failed query looks the same as having no
     * purchases.
     */
    private suspend fun queryPurchasesSuspend(productType: String): List<Purchase> = suspendCancellableCoroutine { continuation ->
         val params = QueryPurchasesParams.newBuilder()
            .setProductType(productType)
            .build()
            
         billingClient?.queryPurchasesAsync(params) { billingResult, purchases ->
             if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                 Logger.d(TAG, "Query ($productType) Success: Found ${purchases.size} items")
                 purchases.forEach { 
                     Logger.d(TAG, " - Purchase: ${it.products} | State: ${it.purchaseState} | AutoRenewing: ${it.isAutoRenewing}")
                 }
                 continuation.resume(purchases)
             } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT ||
                        billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ||
                        billingResult.responseCode == BillingClient.BillingResponseCode.NETWORK_ERROR ||
                        billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ||
                        billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                 Logger.w(TAG, "Query ($productType) Failed (Temporary): ${billingResult.responseCode} - ${billingResult.debugMessage}")
                 continuation.resume(emptyList())
             } else {
                 Logger.e(TAG, "Query ($productType) Failed: ${billingResult.responseCode} - ${billingResult.debugMessage}")
                 continuation.resume(emptyList())
             }
         } ?: run { 
             Logger.e(TAG, "BillingClient is null during query ($productType)")
             continuation.resume(emptyList()) 
         }
    }

    /**
     * The flag is recomputed only from the list passed in. A purchase counts when it is PURCHASED
     * and contains at least one of the three premium IDs, so a PENDING purchase leaves the result
     * false.
     */
    private fun processPurchases(purchases: List<Purchase>) {
        Logger.d(TAG, "Processing ${purchases.size} total purchases...")
        var foundPremium = false
        for (purchase in purchases) {
           if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
               // verify it matches our base plans
               if (purchase.products.any { 
                   it == PREMIUM_LIFETIME_ID || 
                   it == PREMIUM_MONTHLY_ID || 
                   it == PREMIUM_YEARLY_ID 
               }) {
                   Logger.d(TAG, "Found Valid Premium Purchase: ${purchase.products}")

                   // Acknowledgement is sent without waiting, and premium is granted whether or
                   // not it later succeeds.
                   if (!purchase.isAcknowledged) {
                       acknowledgePurchase(purchase)
                   }
                   foundPremium = true
               }
           }
        }
        
        if (!foundPremium) {
             Logger.d(TAG, "No active premium purchases found.")
        }
        
        // Runs even when the list is empty, so an empty query result resets the flag to false.
        updatePremiumStatus(foundPremium)
    }
    
    private fun updatePremiumStatus(hasPremium: Boolean) {
        val oldValue = _isPremium.value
        // Equal values do not re-emit from a StateFlow, so collectors are notified only on a real
        // change.
        _isPremium.value = hasPremium
        
        // Update Crashlytics User Type
        val type = if (hasPremium) "premium" else "free"
        // The Crashlytics user type is set on every call, including calls with an unchanged
        // status.
        CrashlyticsHelper.setUserType(type)
        
        // Writes to SharedPreferences only on a change. Before initialize, appContext is null, so
        // a change is kept in memory only.
        if (hasPremium != oldValue) {
            Logger.d(TAG, "Premium Status Updated: $hasPremium (was: $oldValue)")
            
            // Persist the changed status
            appContext?.let { context ->
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean(KEY_IS_PREMIUM, hasPremium)
                    .apply()
                Logger.d(TAG, "Persisted Premium Status: $hasPremium")
            }
        }
    }

    /**
     * DEBUG ONLY: Allows manual override of the premium status.
     * Use this to verify premium features without needing a real purchase.
     * The status is persisted to SharedPreferences so it survives app restarts.
     */
    fun setPremiumStatus(isPremium: Boolean) {
        // The override lasts only until the next processPurchases call, which replaces it with the
        // status computed from Play.
        Logger.w(TAG, "DEBUG: Manually setting premium status to $isPremium")
        updatePremiumStatus(isPremium)
    }

    /**
     * The purchase token identifies the purchase to acknowledge. Failures are only logged, and a
     * still-unacknowledged purchase is tried again the next time it appears in processPurchases.
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        billingClient?.acknowledgePurchase(params) { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Logger.d(TAG, "Purchase Acknowledged: ${purchase.orderId}")
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT ||
                       billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ||
                       billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ||
                       billingResult.responseCode == BillingClient.BillingResponseCode.ERROR ||
                       billingResult.responseCode == BillingClient.BillingResponseCode.NETWORK_ERROR) {
                 Logger.w(TAG, "Acknowledge Failed (Temporary): ${billingResult.responseCode} - ${billingResult.debugMessage}")
            } else {
                Logger.e(TAG, "Acknowledge Failed: ${billingResult.responseCode} - ${billingResult.debugMessage}")
            }
        }
    }

    /**
     * Requires product details from productDetails. The outcome does not come back here but
     * reaches purchasesUpdatedListener.
     */
    fun launchPurchaseFlow(activity: Activity, productDetails: ProductDetails) {
        val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)

        if (productDetails.productType == BillingClient.ProductType.SUBS) {
            // Uses the first subscription offer the details list. Without one, the flow is not
            // launched and only an error is logged.
            val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken
            if (offerToken != null) {
                productDetailsParamsBuilder.setOfferToken(offerToken)
            } else {
                Logger.e(TAG, "Cannot buy subscription: No offer token found for ${productDetails.productId}")
                return
            }
        }

        val productDetailsParamsList = listOf(productDetailsParamsBuilder.build())

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        // Nothing happens if initialize has not run, and the returned BillingResult is ignored.
        billingClient?.launchBillingFlow(activity, billingFlowParams)
    }
    
    fun refreshPurchases() {
        // When the client is not ready, only a reconnect starts, and a successful setup then calls
        // refreshPurchases again.
        if (billingClient?.isReady != true) {
             Logger.d(TAG, "Billing client not ready, starting connection...")
             startConnection()
             return
        }
        
        Logger.d(TAG, "Refreshing purchases...")
        // The two purchase queries run one after the other on IO and are combined so
        // processPurchases sees INAPP and SUBS together. Product details are queried right after
        // launch on the caller's thread, alongside these queries.
        scope.launch {
             val allPurchases = mutableListOf<Purchase>()
             allPurchases.addAll(queryPurchasesSuspend(BillingClient.ProductType.INAPP))
             allPurchases.addAll(queryPurchasesSuspend(BillingClient.ProductType.SUBS))
             
             // State changes and acknowledgement happen on the main thread, the same thread on
             // which the billing listener's results are handled.
             kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                 processPurchases(allPurchases)
             }
        }
        // Also refresh products while we are at it
        queryProductDetails()
    }
}
