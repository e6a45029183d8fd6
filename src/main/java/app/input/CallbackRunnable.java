/*
 * Defers one of several int-carrying actions to a Runnable, choosing the action by kind and
 * applying value to target when run. Depending on kind it feeds a freed input buffer index to a
 * media encoder, resizes an audio buffer, or closes camera session surfaces after an error. Other
 * kinds forward the value to an IntListener or IntConsumer, or update a video recorder's source
 * state and react to the transition. Each branch casts target to the type it needs, so kind and
 * target must match at construction.
 */
package app.input;

import android.support.v4.media.session.c_2;

import androidx.recyclerview.widget.t_2;

import app.audio.AudioBufferStream;
import app.camera.IntListener;
import app.camera.SurfaceHandle;
import app.codec.EncoderCallback;
import app.codec.MediaEncoder;
import app.session.CameraSession;
import app.session.EnumOrdinals;
import app.text.layout.TextLayoutUtils;
import app.util.StateNames;
import app.video.RecordingSession;
import app.video.VideoRecorder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.function.IntConsumer;

public final class CallbackRunnable
implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * The constructor takes value first and kind second, unlike the field order.
     */
    public CallbackRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                // Any kind outside 0 to 4 treats target as an encoder callback and value as a
                // freed input buffer index.
                EncoderCallback callback = (EncoderCallback)this.target;
                int mediaDataBuffer = this.value;
                MediaEncoder internalState = callback.encoder;
                // After a codec reset, incoming frames are logged and dropped rather than queued.
                if (callback.codecReset) {
                    c_2.O(internalState.tag, "Receives input frame after codec is reset.");
                    return;
                }
                // States with ordinals 0, 7 and 8 drop the index, 1 to 6 fall through to queue it,
                // and any other ordinal throws with the state's name.
                switch (EnumOrdinals.ordinal(internalState.state)) {
                    default: {
                        throw new IllegalStateException("Unknown state: ".concat(StateNames.encoderStateName(internalState.state)));
                    }
                    case 0: 
                    case 7: 
                    case 8: {
                        return;
                    }
                    case 1: 
                    case 2: 
                    case 3: 
                    case 4: 
                    case 5: 
                    case 6: 
                }
                // The index is queued before processInput runs, so that processing can take it up.
                internalState.freeInputIndices.offer(Integer.valueOf(mediaDataBuffer));
                internalState.processInput();
                return;
            }
            case 4: {
                AudioBufferStream bufferedAudioStream = (AudioBufferStream)this.target;
                int newAudioBacklog = this.value;
                int mPreviousBacklog = bufferedAudioStream.bufferSize;
                // An unchanged size returns without rounding or logging.
                if (mPreviousBacklog == newAudioBacklog) return;
                // round the new size down to whole frames
                bufferedAudioStream.bufferSize = newAudioBacklog / bufferedAudioStream.bytesPerFrame * bufferedAudioStream.bytesPerFrame;
                // E.g. 1000 bytes at 4 bytes per frame stays 1000 while 1001 becomes 1000; the log
                // shows the previous size and the rounded one.
                c_2.s("BufferedAudioStream", TextLayoutUtils.builderWithInt(mPreviousBacklog, "Update buffer size from ", " to ").append(bufferedAudioStream.bufferSize).toString());
                return;
            }
            case 3: {
                LinkedHashSet linkedHashSet = (LinkedHashSet)this.target;
                int cause = this.value;
                Iterator iterator = linkedHashSet.iterator();
                // Only cause 5 closes anything; for any other cause each session is only
                // null-checked through getClass.
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    CameraSession session = (CameraSession)iterator.next();
                    if (cause != 5) {
                        session.getClass();
                        continue;
                    }
                    Object lock = session.lock;
                    // The active check and the closing of surfaces both run while holding the
                    // session's lock.
                    synchronized (lock) {
                        if (session.isActive() && session.surfaces != null) {
                            session.log("Close DeferrableSurfaces for CameraDevice error.");
                            ArrayList surfaces = session.surfaces;
                            int size = surfaces.size();
                            int index = 0;
                            // The size is read once and the index advances before each close, so
                            // the loop walks the surfaces present when it began.
                            while (index < size) {
                                Object surface = surfaces.get(index);
                                index++;
                                ((SurfaceHandle)surface).close();
                            }
                        }
                    }
                } while (true);
            }
            case 2: {
                ((IntListener)this.target).onValue(this.value);
                return;
            }
            case 1: {
                VideoRecorder recorder = (VideoRecorder)this.target;
                int state = this.value;
                // The new state is stored before the comparison, so a repeated state only logs.
                int previousState = recorder.sourceState;
                recorder.sourceState = state;
                if (previousState == state) {
                    c_2.s("Recorder", "Video source transitions to the same state: ".concat(StateNames.sourceStateName(state)));
                    return;
                }
                c_2.s("Recorder", "Video source has transitioned to state: ".concat(StateNames.sourceStateName(state)));
                Future pauseTimer;
                // State 3 with no active surface marks any pending timeout done, cancels its
                // scheduled future without interrupting, clears it and requests a reset. With a
                // surface present it sets needsReset and reports error code 4 on any active
                // recording.
                if (state == 3) {
                    if (recorder.activeSurface == null) {
                        t_2 timeout = recorder.pendingTimeout;
                        if (timeout != null) {
                            if (!timeout.b) {
                                timeout.b = true;
                                Future future = (ScheduledFuture)timeout.f;
                                if (future != null) {
                                    future.cancel(false);
                                    timeout.f = null;
                                }
                            }
                            recorder.pendingTimeout = null;
                        }
                        recorder.requestReset(false);
                        return;
                    }
                    recorder.needsReset = true;
                    RecordingSession recording = recorder.activeRecording;
                    if (recording == null) return;
                    recorder.onRecordingError(recording, 4, null);
                    return;
                }
                // State 2 tells the video encoder its source stopped only if a non-streaming
                // timeout existed and this call actually cancelled it.
                if (state != 2 || (pauseTimer = recorder.nonStreamingTimeout) == null || !pauseTimer.cancel(false)) return;
                MediaEncoder encoder = recorder.videoEncoder;
                if (encoder == null) return;
                VideoRecorder.notifySourceStopped(encoder);
                return;
            }
            // Kind 0 falls out of the switch and hands value to target as an IntConsumer.
            case 0: 
        }
        ((IntConsumer)this.target).accept(this.value);
    }
}
