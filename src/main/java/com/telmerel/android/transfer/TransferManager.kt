/*
 * Keeps file-transfer tasks in a Preferences DataStore so they outlive the process, and publishes
 * the single active task through three StateFlows. createTransfer either reuses a stored
 * unfinished task with the same target and file list or saves a new one, and startOrResumeTransfer
 * loads it and makes it current. Each markFileCompleted call raises the stored completed count
 * under a mutex. When a task reports isCompleted, completeTransfer clears the flows, deletes the
 * stored keys and posts a notification. Each task is stored as seven keys named task_<id>_<field>
 * plus its id in the task_ids set, so saveTask, loadTask and deleteTask must agree on those names
 * and types.
 */
package com.telmerel.android.transfer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.telmerel.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The delegate gives one DataStore per process for the file transfer_state, and every read and
 * write below goes through it.
 */
private val Context.dataStore by preferencesDataStore(name = "transfer_state")

/**
 * 持久化传输任务管理器
 * 
 * 核心功能：
 * 1. 任务持久化：传输进度保存到本地，App关闭后任务依然保留
 * 2. 智能断点续传：相同设备、相同文件列表的未完成任务会被复用
 * 3. 传输完成通知：传输完毕后发送系统通知
 * 
 * 使用方式：
 * ```kotlin
 * val manager = TransferManager.getInstance(context)
 * 
 * // 创建传输任务
 * val taskId = manager.createTransfer(files, targetIP, targetPort, targetDeviceName)
 * 
 * // 开始/恢复传输
 * manager.startOrResumeTransfer(taskId)
 * 
 * // 监听当前任务状态
 * manager.currentTask.collect { task -> ... }
 * 
 * // 查询待完成任务
 * val pendingTasks = manager.getPendingTasks()
 * ```
 */
class TransferManager private constructor(
    private val context: Context
) {
    companion object {
        private const val NOTIFICATION_CHANNEL_ID = "transfer_channel"
        /**
         * Every completion notification is posted with this same id, so a new one replaces any
         * completion notification still showing.
         */
        private const val NOTIFICATION_ID = 1001
        
        /**
         * Volatile lets a thread that reads instance outside the lock see a fully published
         * reference.
         */
        @Volatile
        private var instance: TransferManager? = null
        
        /**
         * Double-checked locking: the first read skips the lock once the instance exists, and the
         * second read inside synchronized stops two threads from both constructing one. Only the
         * application context is kept, so the singleton does not hold on to an Activity.
         */
        fun getInstance(context: Context): TransferManager {
            return instance ?: synchronized(this) {
                instance ?: TransferManager(context.applicationContext).also { instance = it }
            }
        }
    }
    
    // Work launched here runs on the IO pool, so startOrResumeTransfer, markFileCompleted and
    // deleteTask return to their callers before their stored changes are made.
    private val scope = CoroutineScope(Dispatchers.IO)
    
    // Serialises the load-increment-save of completed counts.
    private val completionMutex = Mutex()
    
    // ═══ 当前传输任务状态 ═══
    private val _currentTask = MutableStateFlow<TransferTask?>(null)
    // Null while no task is active; startOrResumeTransfer sets it, markFileCompleted replaces it
    // when the ids match, and cancel and completion clear it.
    val currentTask: StateFlow<TransferTask?> = _currentTask
    
    private val _isTransferring = MutableStateFlow(false)
    val isTransferring: StateFlow<Boolean> = _isTransferring
    
    private val _currentProgress = MutableStateFlow(0f)
    // Holds task.progress on start and after each completed file, 0 after a cancel and 1 after
    // completion.
    val currentProgress: StateFlow<Float> = _currentProgress
    
    // Runs once per process, because the constructor is private and only getInstance calls it.
    init {
        // 创建通知渠道
        createNotificationChannel()
    }
    
    /**
     * 创建通知渠道（Android 8.0+ 必须）
     */
    private fun createNotificationChannel() {
        // The NotificationChannel class needs API 26 or later; creating a channel whose id already
        // exists adds no second channel.
        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            "File Transfer",
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = "Notifications for file transfer completion"
        }
        
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
    
    /**
     * 查询是否有相同的未完成任务（智能断点续传）
     * 
     * 如果发现同一目标设备（名称或IP相同）且文件列表相同的未完成任务，自动复用该任务
     * 
     * @param files 文件列表
     * @param targetIP 目标设备IP
     * @param targetPort 目标设备端口
     * @param targetDeviceName 目标设备名称
     * @return 恢复的任务ID，如果没有找到相同任务则创建新任务
     */
    suspend fun createTransfer(
        files: List<String>,
        targetIP: String,
        targetPort: Int,
        targetDeviceName: String
    ): String {
        // 1. 查询是否有相同的未完成任务
        val pendingTasks = getPendingTasks()
        
        // 2. 查找匹配的旧任务（目标设备相同且文件列表相同）
        val matchingTask = pendingTasks.firstOrNull { task ->
            (task.targetDeviceName == targetDeviceName || task.targetIP == targetIP) &&
                task.files.size == files.size && task.files == files
        }
        
        // The match needs the same device name or the same IP, and list equality is
        // order-sensitive: stored ["a","b"] matches ["a","b"] but not ["b","a"]. If several tasks
        // match, the first in task_ids iteration order wins.
        if (matchingTask != null) {
            // 找到相同任务，自动恢复（更新目标设备信息）
            println("[TransferManager] ♻️ ${context.getString(com.telmerel.android.R.string.transfer_resumed_smart, matchingTask.id)}")
            // copy keeps the old id, createdAt and completedCount, so progress carries over even
            // when the device now has a new IP or port.
            val updatedTask = matchingTask.copy(
                targetIP = targetIP,
                targetPort = targetPort,
                targetDeviceName = targetDeviceName,
                lastUpdatedAt = System.currentTimeMillis()
            )
            // saveTask adds the id to the task_ids set, so a reused id is not listed twice.
            saveTask(updatedTask)
            return updatedTask.id
        }
        
        // 3. 没有找到相同任务，创建新任务
        val task = TransferTask(
            targetIP = targetIP,
            targetPort = targetPort,
            targetDeviceName = targetDeviceName,
            files = files
        )
        
        // A single edit stores the new id in task_ids together with all seven fields.
        saveTask(task)
        return task.id
    }
    
    /**
     * 开始/恢复传输任务
     * 
     * @param taskId 任务ID
     */
    fun startOrResumeTransfer(taskId: String) {
        scope.launch {
            val task = loadTask(taskId)
            // An unknown id is only logged; the flows keep whatever they held before.
            if (task == null) {
                println("[TransferManager] ${context.getString(com.telmerel.android.R.string.transfer_task_not_found, taskId)}")
                return@launch
            }
            
            // A task that is already complete never becomes current; it is deleted and the
            // notification is posted again.
            if (task.isCompleted) {
                completeTransfer(task)
                return@launch
            }
            
            // 设置为当前任务
            _currentTask.value = task
            _isTransferring.value = true
            _currentProgress.value = task.progress
            
            // 这里仅做任务管理层面的支持
        }
    }
    
    /**
     * 标记文件已完成
     * 
     * @param taskId 任务ID
     */
    fun markFileCompleted(taskId: String) {
        // With the lock, two calls on a task at count 2 save 3 and then 4; without it, both could
        // read 2 and save 3. The lock is released even when return@launch leaves early.
        scope.launch { completionMutex.withLock {
            val task = loadTask(taskId) ?: return@launch
            val updatedTask = task.copy(
                completedCount = task.completedCount + 1,
                lastUpdatedAt = System.currentTimeMillis()
            )
            
            saveTask(updatedTask)
            
            // 更新当前任务状态
            if (_currentTask.value?.id == taskId) {
                _currentTask.value = updatedTask
                _currentProgress.value = updatedTask.progress
            }
            
            // completeTransfer runs while the lock is still held.
            if (updatedTask.isCompleted) {
                completeTransfer(updatedTask)
            }
        } }
    }
    
    /**
     * 取消当前传输
     */
    fun cancelCurrentTransfer() {
        // Only the in-memory state is cleared; the stored task remains, still shows in
        // getPendingTasks and can be reused by a later createTransfer. Does nothing when no task
        // is current.
        val task = _currentTask.value ?: return
        _isTransferring.value = false
        _currentTask.value = null
        _currentProgress.value = 0f
        println("[TransferManager] ${context.getString(com.telmerel.android.R.string.transfer_cancelled_id, task.id)}")
    }
    
    /**
     * 获取待完成任务列表
     */
    suspend fun getPendingTasks(): List<TransferTask> {
        // task_ids is read from one snapshot, and loadTask then takes its own snapshot for each
        // id.
        val dataStore = context.dataStore
        val prefs = dataStore.data.first()
        val taskIds = prefs[stringSetPreferencesKey("task_ids")] ?: emptySet()
        
        // mapNotNull drops ids whose required keys are missing, and the filter drops completed
        // tasks.
        return taskIds.mapNotNull { taskId ->
            loadTask(taskId)
        }.filter { !it.isCompleted }
    }
    
    /**
     * 删除任务
     */
    fun deleteTask(taskId: String) {
        scope.launch {
            // One edit transaction removes the id from the set and all seven field keys, so
            // readers see the task either whole or gone.
            context.dataStore.edit { prefs ->
                val taskIds = prefs[stringSetPreferencesKey("task_ids")] ?: emptySet()
                prefs[stringSetPreferencesKey("task_ids")] = taskIds - taskId
                prefs.remove(stringPreferencesKey("task_${taskId}_ip"))
                prefs.remove(intPreferencesKey("task_${taskId}_port"))
                prefs.remove(stringPreferencesKey("task_${taskId}_name"))
                prefs.remove(intPreferencesKey("task_${taskId}_completed"))
                prefs.remove(longPreferencesKey("task_${taskId}_created"))
                prefs.remove(longPreferencesKey("task_${taskId}_updated"))
                prefs.remove(stringPreferencesKey("task_${taskId}_files"))
            }
            
            // This check runs after the edit has finished; a task completed through
            // completeTransfer is no longer current by then.
            if (_currentTask.value?.id == taskId) {
                cancelCurrentTransfer()
            }
        }
    }
    
    // ═══ 内部方法 ═══
    
    private suspend fun loadTask(taskId: String): TransferTask? {
        val dataStore = context.dataStore
        val prefs = dataStore.data.first()
        
        // A missing ip, port, name or files key makes the task unreadable, while a missing count
        // or timestamp falls back to 0.
        val ip = prefs[stringPreferencesKey("task_${taskId}_ip")] ?: return null
        val port = prefs[intPreferencesKey("task_${taskId}_port")] ?: return null
        val name = prefs[stringPreferencesKey("task_${taskId}_name")] ?: return null
        val completed = prefs[intPreferencesKey("task_${taskId}_completed")] ?: 0
        val created = prefs[longPreferencesKey("task_${taskId}_created")] ?: 0L
        val updated = prefs[longPreferencesKey("task_${taskId}_updated")] ?: 0L
        val filesStr = prefs[stringPreferencesKey("task_${taskId}_files")] ?: return null
        
        // Files are joined with "|||" on save, so ["a.txt","b.txt"] is stored as "a.txt|||b.txt".
        // An empty list is stored as "", which splits to [""] and is filtered back to an empty
        // list.
        val files = filesStr.split("|||").filter { it.isNotEmpty() }
        
        return TransferTask(
            id = taskId,
            targetIP = ip,
            targetPort = port,
            targetDeviceName = name,
            files = files,
            completedCount = completed,
            createdAt = created,
            lastUpdatedAt = updated
        )
    }
    
    // All fields and the id go into one edit, so a reader never sees half a task. Existing keys
    // for the same id are overwritten.
    private suspend fun saveTask(task: TransferTask) {
        context.dataStore.edit { prefs ->
            // 保存任务ID到列表
            val taskIds = prefs[stringSetPreferencesKey("task_ids")] ?: emptySet()
            prefs[stringSetPreferencesKey("task_ids")] = taskIds + task.id
            
            // 保存任务数据
            prefs[stringPreferencesKey("task_${task.id}_ip")] = task.targetIP
            prefs[intPreferencesKey("task_${task.id}_port")] = task.targetPort
            prefs[stringPreferencesKey("task_${task.id}_name")] = task.targetDeviceName
            prefs[intPreferencesKey("task_${task.id}_completed")] = task.completedCount
            prefs[longPreferencesKey("task_${task.id}_created")] = task.createdAt
            prefs[longPreferencesKey("task_${task.id}_updated")] = task.lastUpdatedAt
            prefs[stringPreferencesKey("task_${task.id}_files")] = task.files.joinToString("|||")
        }
    }
    
    // Progress is set to 1 while currentTask becomes null. deleteTask starts its own coroutine, so
    // the stored task may still exist for a moment after this method returns.
    private suspend fun completeTransfer(task: TransferTask) {
        _isTransferring.value = false
        _currentTask.value = null
        _currentProgress.value = 1f
        
        // 删除已完成的任务
        deleteTask(task.id)
        
        println("[TransferManager] ✅ ${context.getString(com.telmerel.android.R.string.transfer_complete_count, task.totalFiles)}")
        
        // 发送完成通知
        sendCompletionNotification(task)
    }
    
    /**
     * 发送传输完成通知
     */
    private fun sendCompletionNotification(task: TransferTask) {
        // The text is filled with the task's totalFiles and target device name, taken from the
        // task passed in rather than from the store.
        val notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_upload_done)
                .setContentTitle(context.getString(R.string.notif_transfer_complete_title))
                .setContentText(context.getString(R.string.notif_transfer_complete_text, task.totalFiles, task.targetDeviceName))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .build()
        
        // The fixed NOTIFICATION_ID is reused here.
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(NOTIFICATION_ID, notification)
        
        println("[TransferManager] 📬 已发送完成通知")
    }
}
