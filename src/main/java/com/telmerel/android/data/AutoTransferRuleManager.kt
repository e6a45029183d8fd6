/*
 * Keeps one auto-transfer rule as JSON in private SharedPreferences, mirrors it in a StateFlow for
 * observers, and registers the WorkManager jobs that act on it. Reads always go back to storage
 * through getRule. Each write re-encodes the whole rule, stores it and then pushes the same object
 * into _rule, so observers see the value that was written. saveRule is the path for edits: it
 * decides whether the scan cursor survives, then calls refreshSchedules, which enqueues or cancels
 * the periodic AutoTransferWorker and the one-shot MediaTriggerWorker that waits on MediaStore
 * changes. Cursor and status updates write the rule without touching any schedules.
 */
package com.telmerel.android.data

import android.content.Context
import android.content.SharedPreferences
import android.provider.MediaStore
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.telmerel.android.transfer.AutoTransferWorker
import com.telmerel.android.transfer.MediaTriggerWorker
import com.telmerel.android.util.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.util.concurrent.TimeUnit

class AutoTransferRuleManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * ignoreUnknownKeys lets stored JSON carrying fields the class lacks still decode, and
     * encodeDefaults writes default-valued fields too, so the stored text always holds the full
     * rule.
     */
    private val json = Json { 
        ignoreUnknownKeys = true
        encodeDefaults = true 
    }

    /**
     * Seeded from storage at construction. This works because prefs and json are declared above it
     * and are already initialized when getRule runs here.
     */
    private val _rule = MutableStateFlow(getRule())
    val rule: StateFlow<AutoTransferRule?> = _rule.asStateFlow()

    private val workManager: WorkManager = WorkManager.getInstance(context)
    /**
     * Used both as the unique-work name of the periodic job and as a tag on the immediate job.
     */
    private val WORK_TAG = "auto_transfer_worker"
    private val TRIGGER_WORK_TAG = "media_trigger_worker"

    fun getRule(): AutoTransferRule? {
        // A missing key yields null quietly, while a present but undecodable value is logged below
        // and also yields null.
        val ruleJson = prefs.getString(KEY_RULE, null) ?: return null
        return try {
            json.decodeFromString<AutoTransferRule>(ruleJson)
        } catch (e: Exception) {
            Logger.e("AutoTransferRule", "Failed to decode rule", e)
            null
        }
    }

    /**
     * Checks only that the key exists, so it returns true even when getRule cannot decode the
     * stored value and returns null.
     */
    fun hasRule(): Boolean {
        return prefs.contains(KEY_RULE)
    }

    fun isDestinationUsed(type: AutoTransferDestinationType): Boolean {
        // Without a rule, or with a disabled rule, no destination counts as used.
        val rule = getRule() ?: return false
        return rule.isEnabled && rule.destination.type == type
    }

    fun updateTransferCursor(dateTaken: Long, mediaId: String, itemsTransferred: Int) {
        val currentRule = getRule() ?: return
        
        // 忽略游标回退
        val lastDate = currentRule.lastScannedDateTaken
        // Only a strictly older dateTaken is rejected. With lastDate 1000, a dateTaken of 999 is
        // dropped and 1000 is accepted, so items sharing a timestamp still advance the media id. A
        // null lastDate accepts anything.
        if (lastDate != null && dateTaken < lastDate) {
            Logger.w("AutoTransferRuleManager", "⚠️ Ignoring cursor regression: $dateTaken < $lastDate")
            return // 直接 return，不进行任何写入操作
        }
        val updatedRule = currentRule.copy(
            lastScannedDateTaken = dateTaken,
            lastScannedMediaId = mediaId,
            totalItemsTransferred = currentRule.totalItemsTransferred + itemsTransferred
        )
        
        Logger.i("AutoTransferRuleManager", "✅ [updateTransferCursor] 成功更新游标 [${currentRule.name}]:")
        Logger.i("AutoTransferRuleManager", "   - DateTaken: $dateTaken")
        Logger.i("AutoTransferRuleManager", "   - MediaId: $mediaId")
        Logger.i("AutoTransferRuleManager", "   - Increment: +$itemsTransferred (Total: ${updatedRule.totalItemsTransferred})")

        // commit writes synchronously and reports the result. On failure only a log is written,
        // and the flow below is still updated, so memory can run ahead of storage.
        val success = prefs.edit().putString(KEY_RULE, json.encodeToString(updatedRule)).commit()
        if (!success) {
            Logger.e("AutoTransferRuleManager", "❌ Failed to save updated cursor to SharedPreferences")
        }
        
        _rule.value = updatedRule
    }

    fun updateLastRunStatus(status: AutoTransferRunStatus, updateDate: Boolean = false) {
        val currentRule = getRule() ?: return
        // With updateDate false the previous lastRunDate is kept and only the status changes.
        val updatedRule = currentRule.copy(
            lastRunDate = if (updateDate) System.currentTimeMillis() else currentRule.lastRunDate,
            lastRunStatus = status
        )
        prefs.edit().putString(KEY_RULE, json.encodeToString(updatedRule)).apply()
        _rule.value = updatedRule
    }

    fun resetCursor(dateTaken: Long?, mediaId: String? = null) {
        val currentRule = getRule() ?: return
        
        Logger.i("AutoTransferRuleManager", "🔄 [resetCursor] 手动重置游标 [${currentRule.name}]:")
        Logger.i("AutoTransferRuleManager", "   - New DateTaken: $dateTaken")
        Logger.i("AutoTransferRuleManager", "   - New MediaId: $mediaId")
        
        // Reset timeline cursor AND total transferred count
        val resetRule = currentRule.copy(
            lastScannedDateTaken = dateTaken,
            lastScannedMediaId = mediaId,
            totalItemsTransferred = 0
        )
        prefs.edit().putString(KEY_RULE, json.encodeToString(resetRule)).apply()
        _rule.value = resetRule
    }

    fun updateEnabled(enabled: Boolean) {
        val currentRule = getRule() ?: return
        // Goes through saveRule rather than writing directly, so toggling the flag also re-runs
        // refreshSchedules. The cursor fields come unchanged from storage.
        saveRule(currentRule.copy(isEnabled = enabled))
    }

    fun saveRule(rule: AutoTransferRule) {
        // Compares against the in-memory flow value, not storage, to decide whether the edit is
        // new or changes matching criteria.
        val currentRule = _rule.value
        
        // 只有核心匹配条件变化（目标位置、范围、相册、起始日期）时才重置游标
        val finalRule = if (currentRule == null) {
            // 新规则：游标从起始日期开始，统计清零
            rule.copy(
                lastScannedDateTaken = rule.content.startDateMillis,
                lastScannedMediaId = null,
                totalItemsTransferred = 0
            )
        } else {
            // Destination, scope, selected albums, start date and start date type are the fields
            // that force a rescan. Edits to the name, trigger or other settings keep progress.
            val destinationChanged = currentRule.destination != rule.destination
            val scopeChanged = currentRule.content.scope != rule.content.scope
            val albumsChanged = currentRule.content.selectedAlbumIds != rule.content.selectedAlbumIds
            val startDateChanged = currentRule.content.startDateMillis != rule.content.startDateMillis || 
                                 currentRule.content.startDateType != rule.content.startDateType
            
            if (destinationChanged || scopeChanged || albumsChanged || startDateChanged) {
                Logger.w("AutoTransferRuleManager", "⚠️ Critical rule change detected. Resetting cursor for rule: ${rule.name}")
                Logger.d("AutoTransferRuleManager", "   - Changes: Dest=$destinationChanged, Scope=$scopeChanged, Albums=$albumsChanged, Date=$startDateChanged")
                Logger.d("AutoTransferRuleManager", "   - New Start Date: ${rule.content.startDateMillis}")
                // 规则关键属性变更时，游标回到起始日期，清空 lastScannedMediaId 和统计
                rule.copy(
                    lastScannedDateTaken = rule.content.startDateMillis,
                    lastScannedMediaId = null,
                    totalItemsTransferred = 0
                )
            } else {
                // 属性没变，保持原有游标和统计，除非外部显式修改了它们
                if (rule.lastScannedDateTaken == null) {
                    // Callers that build a rule without a cursor (null lastScannedDateTaken)
                    // inherit the stored cursor and total. For example, renaming a rule whose
                    // cursor is 7000 with 12 items transferred keeps 7000 and 12.
                    rule.copy(
                        lastScannedDateTaken = currentRule.lastScannedDateTaken,
                        lastScannedMediaId = currentRule.lastScannedMediaId,
                        totalItemsTransferred = currentRule.totalItemsTransferred
                    )
                } else {
                    // A caller-supplied non-null cursor is taken as is, together with whatever
                    // total the caller put in the rule.
                    rule
                }
            }
        }

        val jsonStr = json.encodeToString(finalRule)
        prefs.edit().putString(KEY_RULE, jsonStr).apply()
        // Schedules are refreshed only after the rule is stored, because refreshSchedules reads it
        // back through getRule.
        _rule.value = finalRule
        // 保存后重新调度任务
        refreshSchedules()
    }

    fun deleteRule() {
        prefs.edit().remove(KEY_RULE).apply()
        _rule.value = null
        
        // Cancel background workers
        cancelWorker()
        // Both jobs are cancelled by unique name, so anything enqueued under another name stays
        // queued.
        cancelMediaTrigger()
    }

    private fun scheduleWorker(rule: AutoTransferRule) {
        // wifiOnly maps to an unmetered network. Otherwise any connection is enough.
        val networkType = if (rule.trigger.wifiOnly) {
            NetworkType.UNMETERED
        } else {
            NetworkType.CONNECTED
        }

        val powerCharging = rule.trigger.chargingOnly
        // Only whether a minimum is set matters here. Any non-null value turns on WorkManager's
        // battery-not-low constraint.
        val powerBattery = rule.trigger.minimumBatteryPercentage != null

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(networkType)
            .setRequiresCharging(powerCharging)
            .apply {
                if (powerBattery) {
                    setRequiresBatteryNotLow(true)
                }
            }
            .build()

        // 使用 15 分钟的间隔
        val repeatInterval = 15L
        
        // Fifteen minutes is WorkManager's smallest allowed periodic interval.
        val workRequest = PeriodicWorkRequestBuilder<AutoTransferWorker>(
            repeatInterval, TimeUnit.MINUTES
        )
            .setConstraints(constraints)
            .addTag(WORK_TAG)
            .build()

        // UPDATE keeps an already enqueued periodic job and applies the new constraints to it, so
        // repeated saves do not restart or duplicate it.
        workManager.enqueueUniquePeriodicWork(
            WORK_TAG,
            ExistingPeriodicWorkPolicy.UPDATE,
            workRequest
        )
    }

    private fun cancelWorker() {
        workManager.cancelUniqueWork(WORK_TAG)
    }

    private fun cancelMediaTrigger() {
        workManager.cancelUniqueWork(TRIGGER_WORK_TAG)
    }

    /**
     * Callers can pass REPLACE to swap out a pending trigger. The default leaves an existing one
     * untouched.
     */
    fun scheduleMediaTrigger(policy: ExistingWorkPolicy = ExistingWorkPolicy.KEEP) {
        val rule = getRule()
        if (rule == null) {
            Logger.w("AutoTransferRuleManager", "Cannot schedule MediaTrigger: Rule is NULL")
            return
        }
        
        Logger.i("AutoTransferRuleManager", "Checking MediaTrigger schedule: enabled=${rule.isEnabled}, bgExec=${rule.trigger.enableBackgroundExecution}")
        
        // Both the rule's enabled flag and background execution must be on. Otherwise nothing is
        // enqueued here, and nothing is cancelled either.
        if (rule.isEnabled && rule.trigger.enableBackgroundExecution) {
            Logger.i("AutoTransferRuleManager", "\uD83D\uDE80 Scheduling MediaStore ContentUriTrigger worker...")
            
            // The true flag also fires on changes to descendant URIs, so individual new images,
            // videos or files wake the worker, not only the collection URIs themselves.
            val constraints = Constraints.Builder()
                .addContentUriTrigger(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true)
                .addContentUriTrigger(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true)
                .addContentUriTrigger(MediaStore.Files.getContentUri("external"), true)
                .setRequiredNetworkType(if (rule.trigger.wifiOnly) NetworkType.UNMETERED else NetworkType.CONNECTED)
                .build()

            Logger.i("AutoTransferRuleManager", "   - Network Required: ${if(rule.trigger.wifiOnly) "UNMETERED (WiFi)" else "CONNECTED"}")

            // A one-time request completes after its single run, so it waits for only one batch of
            // content changes per enqueue.
            val triggerWork = OneTimeWorkRequestBuilder<MediaTriggerWorker>()
                .setConstraints(constraints)
                .addTag(TRIGGER_WORK_TAG)
                .build()

            // KEEP (the default) leaves an already pending trigger in place, so repeated calls from
            // refreshSchedules do not stack duplicates.
            workManager.enqueueUniqueWork(
                TRIGGER_WORK_TAG,
                policy,
                triggerWork
            )
        } else {
            Logger.d("AutoTransferRuleManager", "MediaTrigger skipped because rule is disabled or background execution is OFF")
        }
    }

    /**
     * 立即触发一次后台任务
     */
    fun triggerImmediateWork() {
        Logger.i("AutoTransferRuleManager", "Triggering immediate one-time background work...")
        
        // An immediate run needs any network, regardless of the rule's wifiOnly setting.
        val networkType = NetworkType.CONNECTED
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(networkType)
            .build()

        // The separate unique name keeps this from replacing the periodic job. KEEP means a
        // repeated tap while one is pending adds nothing.
        val workRequest = OneTimeWorkRequestBuilder<AutoTransferWorker>()
            .setConstraints(constraints)
            .addTag(WORK_TAG)
            .build()

        // 使用独立的唯一任务名，避免与 Periodic 冲突
        workManager.enqueueUniqueWork(
            "${WORK_TAG}_immediate",
            ExistingWorkPolicy.KEEP,
            workRequest
        )
    }

    /**
     * 按当前规则重新注册所有相关的定时任务
     */
    fun refreshSchedules() {
        val rule = getRule()
        // An enabled rule always gets the periodic worker, and the media trigger follows the
        // background execution flag.
        if (rule != null && rule.isEnabled) {
            scheduleWorker(rule)
            
            // Uses the KEEP default, so a trigger that is already waiting is not reset on every
            // save.
            if (rule.trigger.enableBackgroundExecution) {
                scheduleMediaTrigger()
            } else {
                cancelMediaTrigger()
            }
        } else {
            Logger.d("AutoTransferRuleManager", "Refreshing schedules: Rule missing or disabled. Cancelling all workers.")
            // Cancellation runs only when a rule is stored but disabled.
            if (rule != null) {
                cancelWorker()
                cancelMediaTrigger()
            }
        }
    }

    companion object {
        private const val PREFS_NAME = "auto_transfer_prefs"
        private const val KEY_RULE = "auto_transfer_rule"

        @Volatile
        private var INSTANCE: AutoTransferRuleManager? = null

        fun getInstance(context: Context): AutoTransferRuleManager {
            // Double-checked locking: the volatile read avoids locking once the instance exists,
            // and the second check inside synchronized stops two threads from building separate
            // managers.
            return INSTANCE ?: synchronized(this) {
                // The application context is stored so a short-lived context passed by a caller is
                // not held by the singleton.
                INSTANCE ?: AutoTransferRuleManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
}
