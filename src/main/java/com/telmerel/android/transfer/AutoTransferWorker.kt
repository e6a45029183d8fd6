/*
 * Runs one background auto-transfer pass as a WorkManager coroutine job. doWork checks its gates
 * in order: a physical network, premium access, an enabled stored rule, then the rule's trigger
 * conditions through AutoTransferTriggerService. A failed gate ends the run with success, so no
 * failure is recorded. For a COMPUTER destination it starts NSD discovery and polls for the saved
 * service for up to ten seconds. It then hands the same NsdHelper to the shared
 * AutoTransferExecutor and maps the transfer outcome to success or failure, tearing the helper
 * down on both the normal and the exception path.
 */
package com.telmerel.android.transfer

import android.content.Context
import android.net.ConnectivityManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.telmerel.android.billing.AppAccessManager
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.util.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException

/**
 * WorkManager Worker that actually runs the auto-transfer
 */
class AutoTransferWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    private val tag = "AutoTransferWorker"

    /**
     * Returns true only when the active network reports internet capability and runs over Wi-Fi,
     * cellular or Ethernet; no active network or no capabilities yields false.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork ?: return false
        val capabilities = cm.getNetworkCapabilities(network) ?: return false
        
        val hasInternet = capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Only a physical transport counts; a VPN alone is not enough
        val hasTransport = capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET)
                
        if (!hasTransport) {
            Logger.d(tag, "isNetworkAvailable: Internet yes, but no physical transport (likely VPN only). tailored for user requirement.")
        }
        
        // For example, a network with internet capability whose only transport is a VPN logs the
        // note above and returns false.
        return hasInternet && hasTransport
    }

    override suspend fun doWork(): Result {
        val appContext = applicationContext
        
        // The network is checked before any premium or rule lookup, and this exit returns success
        // so the run is not recorded as a failure.
        if (!isNetworkAvailable(appContext)) {
            Logger.w(tag, "🛑 Worker started but no active network found. Aborting immediately.")
            return Result.success()
        }
        
        // Short-circuit: if user is not premium, don't run background sync logic at all
        if (!AppAccessManager.hasPremiumAccess.value) {
            Logger.i(tag, "🛑 [AutoTransferWorker] User is not premium. Aborting background auto-transfer early.")
            return Result.success()
        }

        Logger.i(tag, "🔄🔄🔄 [AutoTransferWorker] BACKGROUND TASK STARTED!")
        
        // Get current rule
        val ruleManager = AutoTransferRuleManager.getInstance(appContext)
        val rule = ruleManager.getRule()
        
        // A missing or disabled rule ends the run here, so every later step can read fields of a
        // non-null, enabled rule.
        if (rule == null || !rule.isEnabled) {
            Logger.i(tag, "Rule is missing or disabled, aborting work.")
            return Result.success()
        }
        val lastScan = rule.lastScannedDateTaken
        Logger.i(tag, "📂 Last scan timestamp from rule: $lastScan")

        // Check if conditions are right
        val triggerService = AutoTransferTriggerService(appContext)
        // The one-shot state is refreshed before the condition check runs, using the same location
        // flag that is passed to areConditionsMet.
        triggerService.refreshOneShotState(rule.trigger.locationTriggerEnabled)
        val conditions = triggerService.areConditionsMet(
            rule.trigger.wifiOnly,
            rule.trigger.allowedWifiSSIDs,
            rule.trigger.chargingOnly,
            rule.trigger.minimumBatteryPercentage,
            rule.trigger.locationTriggerEnabled,
            rule.trigger.targetLatitude,
            rule.trigger.targetLongitude,
            rule.trigger.targetRadius
        )
        // The reason string is only logged; it does not affect the returned result.
        if (!conditions.allMet) {
            Logger.i(tag, "⚠️ [AutoTransferWorker] Conditions not met: ${conditions.reason}. Skipping background sync.")
            return Result.success() // Return success to not trigger retries if just conditions aren't met
        }

        val notificationHelper = AutoTransferNotificationHelper(appContext)
        
        val executor = AutoTransferExecutor.getInstance(appContext)
        // Created before the try so that both the normal path and the catch block can tear it
        // down.
        val nsdHelper = NsdHelper(appContext)

        return try {
            // 1. Start discovery if needed
            if (rule.destination.type == AutoTransferDestinationType.COMPUTER) {
                Logger.d(tag, "Destination is Computer, starting NSD discovery...")
                nsdHelper.discoverServices()
                
                // 2. Wait for our target to appear in the list
                val targetName = rule.destination.nsdServiceName
                if (targetName != null) {
                    Logger.d(tag, "Waiting for service: $targetName")
                    
                    // Wait up to 10 seconds for the service to actually be found
                    val found = withTimeoutOrNull(10000) {
                        while (true) {
                            val services = nsdHelper.discoveredServices.value
                            Logger.v(tag, "Scanning discovered services (${services.size} total)...")
                            // Matched as the executor matches it after its discovery wait.
                            val match = services.find { NsdHelper.isSavedDevice(targetName, it.serviceName) }
                            if (match != null) {
                                Logger.i(tag, "🎯 Found matching service: ${match.serviceName} (${match.host?.hostAddress}:${match.port})")
                                break
                            }
                            delay(1000)
                        }
                        true
                    } ?: false

                    // Both outcomes fall through to the transfer; the flag only chooses which
                    // message is logged.
                    if (found == true) {
                        Logger.d(tag, "Service found!")
                    } else {
                        Logger.w(tag, "Service needed but not found within timeout. Attempting transfer anyway (helper might find it or fail).")
                    }
                } else {
                    Logger.w(tag, "Target service name is null.")
                }
            }

            // 3. Execute transfer
            val result = executor.executeTransfer(nsdHelper)
            // Reached only when executeTransfer returns normally; if it throws, the catch block
            // performs the teardown instead.
            nsdHelper.tearDown()
            when (result) {
                is TransferResult.Success -> {
                    Logger.i(tag, "Background transfer successful: ${result.itemCount} items")
                    Result.success()
                }
                is TransferResult.Error -> {
                    // The busy case is matched by exact message text and only lowers the log
                    // level; both branches still return failure.
                    if (result.message == "Transfer already in progress") {
                        Logger.i(tag, "Background transfer skipped: ${result.message}")
                    } else {
                        Logger.e(tag, "Background transfer failed: ${result.message}")
                    }
                    // Failure ends this work without a WorkManager retry, unlike the early gate
                    // exits, which return success.
                    Result.failure()
                }
                is TransferResult.Cancelled -> {
                    Result.failure()
                }
            }
        } catch (e: Exception) {
            // Cancellation, whether direct or as the cause, is logged at info level, and any other
            // exception is logged as an error with its stack trace; both paths then tear down and
            // fail.
            if (e !is CancellationException && e.cause !is CancellationException) {
                Logger.e(tag, "Background worker exception", e)
            } else {
                Logger.i(tag, "Background worker cancelled")
            }
            nsdHelper.tearDown()
            Result.failure()
        }
    }
}
