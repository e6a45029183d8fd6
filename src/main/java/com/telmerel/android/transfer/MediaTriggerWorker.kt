/*
 * Runs when WorkManager reports a media content change. It first re-enqueues the next trigger
 * worker, then requests an immediate transfer only when a rule exists, is enabled and has
 * triggerOnNewMedia set. Every path returns success, so WorkManager never retries this run.
 */
package com.telmerel.android.transfer

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkerParameters
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.util.Logger

class MediaTriggerWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    private val tag = "MediaTriggerWorker"

    override suspend fun doWork(): Result {
        // WorkManager fills this key with the changed content URIs. When it is absent, the log
        // shows "none".
        val triggers = inputData.getStringArray("androidx.work.content_trigger_uris")?.joinToString() ?: "none"
        Logger.i(tag, "📸📸📸 [MediaTriggerWorker] DO_WORK STARTED! (Media change detected). Triggers: $triggers")

        val ruleManager = AutoTransferRuleManager.getInstance(applicationContext)
        // This worker still holds the unique name, so the next trigger is appended after it.
        ruleManager.scheduleMediaTrigger(ExistingWorkPolicy.APPEND_OR_REPLACE)
        Logger.i(tag, "📸 [MediaTriggerWorker] Re-scheduled next trigger worker.")

        val rule = ruleManager.getRule()
        if (rule != null && rule.isEnabled) {
            if (!rule.trigger.triggerOnNewMedia) {
                Logger.d(tag, "Rule is enabled but 'New Media' trigger is disabled, skipping transfer.")
                return Result.success()
            }

            Logger.i(tag, "✨ [MediaTriggerWorker] Change detected! Requesting data transfer for rule: ${rule.name}...")
            ruleManager.triggerImmediateWork()
            return Result.success()
        }

        Logger.d(tag, "Rule is disabled or missing, stopping trigger chain. Rule enabled: ${rule?.isEnabled}")
        return Result.success()
    }
}
