/*
 * Builds, in its constructor, one set of state trackers from a single context and task executor
 * and exposes them as read-only properties. Every tracker receives the application context rather
 * than the passed one, so a short-lived context such as an activity is not kept alive by the
 * trackers.
 */
package app.constraints

import android.content.Context
import executor.TaskExecutor

class ConstraintTrackers(
    context: Context,
    taskExecutor: TaskExecutor
) {
    val batteryChargingTracker: BroadcastStateTracker
    val batteryNotLowTracker: BroadcastStateTracker
    val networkStateTracker: NetworkStateTracker
    val storageNotLowTracker: BroadcastStateTracker

    init {
        // The last argument selects which broadcast state the tracker follows.
        batteryChargingTracker = BroadcastStateTracker(
            context = context.applicationContext,
            taskExecutor = taskExecutor,
            0
        )
        batteryNotLowTracker = BroadcastStateTracker(
            context = context.applicationContext,
            taskExecutor = taskExecutor,
            1
        )
        // Unlike the three broadcast trackers, the network tracker takes no selector argument.
        networkStateTracker = NetworkStateTracker(
            context = context.applicationContext,
            taskExecutor = taskExecutor,
        )
        storageNotLowTracker = BroadcastStateTracker(
            context = context.applicationContext,
            taskExecutor = taskExecutor,
            2
        )
    }
}
