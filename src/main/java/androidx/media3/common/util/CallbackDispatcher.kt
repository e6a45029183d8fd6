package androidx.media3.common.util

import activityresult.AutoTransferDispatchLambda
import activityresult.MenuVisibilityAction
import activityresult.ResultCallback
import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import androidx.fragment.app.u0_2
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import backpress.AutoTransferProgressLambda0
import camera.AutoTransferExecutorLambda0
import camera.AutoTransferStatusLambda
import com.telmerel.android.transfer.WiFiDirectHelper
import com.telmerel.android.transfer.WiFiDirectHelperRemoveGroup2
import delivery.AutoTransferToggleLambda1
import delivery.AutoTransferWizardLambda0
import holder.ResultHolder
import java.util.concurrent.CopyOnWriteArraySet
import queue.AutoTransferComposeLambda2

/** Runs one of several deferred callback invocations, selected by [kind]. */
class CallbackDispatcher(
  val target: Any?,
  val index: Int,
  val payload: Any?,
  val kind: Int,
) : Runnable {

  /**
   * Takes payload before index and forwards both to the primary constructor in its order, so
   * callers may use either argument order.
   */
  constructor(target: Any?, payload: Any?, index: Int, kind: Int) : this(target, index, payload, kind)

  /**
   * Every value of kind other than 0 through 8 runs the last branch. Each branch casts target and
   * payload without checks, so a mismatched pairing throws ClassCastException when run, not when
   * constructed.
   */
  override fun run() {
    when (kind) {
      // Kind 0 expects target to be a CopyOnWriteArraySet and payload a ListenerSet.Event, and
      // hands both, with index, to ListenerSet.a.
      0 -> {
        @Suppress("UNCHECKED_CAST")
        val listenerSet = target as CopyOnWriteArraySet<Any?>
        @Suppress("UNCHECKED_CAST")
        val event = payload as ListenerSet.Event<Any?>
        ListenerSet.a(listenerSet, index, event)
      }
      // Kind 1 expects an EventDispatcher as target and a DrmSessionEventListener as payload.
      1 -> {
        DrmSessionEventListener.EventDispatcher.c(
          target as DrmSessionEventListener.EventDispatcher,
          payload as DrmSessionEventListener,
          index,
        )
      }
      // Kind 2 hands the helper, index and an Int-taking callback on to retryRemoveGroup.
      2 -> {
        @Suppress("UNCHECKED_CAST")
        WiFiDirectHelperRemoveGroup2.retryRemoveGroup(
          target as WiFiDirectHelper,
          index,
          payload as Function1<Int, Unit>,
        )
      }
      // Kind 3 treats index as a request code and looks up the key registered for it; an unknown
      // index does nothing.
      3 -> {
        val activityResultRegistry: MenuVisibilityAction = target as AutoTransferProgressLambda0
        val result = (payload as ResultHolder).value
        val key = activityResultRegistry.keysByIndex.get(index) as String?
        if (key != null) {
          val launcher = activityResultRegistry.launchers.get(key) as AutoTransferDispatchLambda?
          val callback: ResultCallback? = launcher?.callback
          if (callback == null) {
            // No callback registered yet: keep the result until one is.
            activityResultRegistry.pendingKeys.remove(key)
            activityResultRegistry.pendingResults.put(key, result)
          } else if (activityResultRegistry.pendingCallbacks.remove(key)) {
            callback.onActivityResult(result)
          }
        }
      }
      // Kind 4 reports a failed intent-sender launch as result code 0, with the exception carried
      // under the send-exception extra of a fresh Intent.
      4 -> {
        (target as AutoTransferProgressLambda0).dispatchResult(
          index,
          0,
          Intent()
            .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
            .putExtra(
              "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
              payload as IntentSender.SendIntentException,
            ),
        )
      }
      // Kind 5 enqueues index and payload unchanged.
      5 -> {
        (target as AutoTransferComposeLambda2).queue.enqueue(index, payload)
      }
      6 -> {
        (target as AutoTransferToggleLambda1).deliverFragmentResult(
          index,
          payload as u0_2,
        )
      }
      7 -> {
        (target as AutoTransferToggleLambda1).deliverWizardStep(
          index,
          payload as AutoTransferWizardLambda0,
        )
      }
      // Kind 8 passes index as the aborted sequence id.
      8 -> {
        ((target as AutoTransferStatusLambda).callback as CameraCaptureSession.CaptureCallback)
          .onCaptureSequenceAborted(
            payload as CameraCaptureSession,
            index,
          )
      }
      else -> {
        ((target as AutoTransferExecutorLambda0).callback as CameraDevice.StateCallback).onError(
          payload as CameraDevice,
          index,
        )
      }
    }
  }
}
