/*
 * Maps a single-argument Kotlin function onto one of many small behaviours chosen by the integer
 * kind fixed at construction, so one class can serve as many different callbacks. Each call to
 * invoke casts its argument to the type that kind expects and does one small piece of work. That
 * work may be setting a semantics property, halving a float, packing or unpacking an offset, or
 * building scroll and overscroll configuration from composition locals. It then returns either a
 * value or Unit. Instances hold no state beyond kind, so one instance can be invoked any number of
 * times.
 */
package app.input;

import android.content.Context;

import androidx.compose.foundation.gestures.DraggableElement;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.animation.FloatPair;

import app.material.MaterialDefaults;
import app.material.MaterialLines;

import app.runtime.ChangedFlagsHelper;
import app.runtime.LocalKey;
import app.runtime.LocalsScope;

import app.text.edit.EditorSettings;
import app.text.edit.EditorValue;

import app.text.field.PointDefaults;

import app.ui.draw.ContentDrawing;
import app.ui.geometry.PackedOffset;
import app.ui.gestures.DragElementCompanion;
import app.ui.gestures.ScrollConfig;
import app.ui.gestures.TouchScrollConfig;
import app.ui.gestures.TvScrollConfig;
import app.ui.input.PointerInput;
import app.ui.input.PointerKind;
import app.ui.layout.LayoutPlacement;
import app.ui.node.DrawingScope;
import app.ui.node.MeasuredNode;
import app.ui.overscroll.EdgeEffectOverscroll;
import app.ui.overscroll.IndexState;
import app.ui.overscroll.OverscrollDefaults;
import app.ui.overscroll.OverscrollLocals;
import app.ui.overscroll.OverscrollSettings;
import app.ui.platform.PlatformLocals;
import app.ui.semantics.LiveMode;
import app.ui.semantics.RoleValue;
import app.ui.semantics.SemanticsKey;
import app.ui.semantics.SemanticsKeys;
import app.ui.semantics.SemanticsProps;
import app.ui.semantics.SemanticsReceiver;
import app.ui.unit.DensityInfo;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonObject;

public final class AlbumLambdaDispatcher
implements Function1 {
    /**
     * Selects the branch of invoke: 1 to 28 have their own cases, 0 falls through to the code
     * after the switch, and every other value takes the default branch.
     */
    public final int kind;

    public AlbumLambdaDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object object) {
        // A wrong argument type for the chosen kind fails with ClassCastException at the cast, and
        // a null argument fails wherever it is unboxed or has getClass called on it.
        switch (this.kind) {
            default: {
                // Any kind without its own case only casts the argument to SemanticsReceiver and
                // returns Unit.
                SemanticsReceiver receiver = (SemanticsReceiver)object;
                return Unit.INSTANCE;
            }
            // Sets the receiver's integer semantics property to 0; kinds 24 and 27 do exactly the
            // same.
            case 28: {
                SemanticsReceiver receiver = (SemanticsReceiver)object;
                LiveMode.Companion.getClass();
                SemanticsProps.setIntProperty(receiver, 0);
                return Unit.INSTANCE;
            }
            case 27: {
                SemanticsReceiver receiver = (SemanticsReceiver)object;
                LiveMode.Companion.getClass();
                SemanticsProps.setIntProperty(receiver, 0);
                return Unit.INSTANCE;
            }
            case 26: {
                float floatValue = (Float)object;
                float baseValue = MaterialDefaults.BASE_VALUE;
                // Returns half the input, e.g. 3.0f gives 1.5f; kind 14 reaches the same value by
                // dividing by 2.
                return floatValue * 0.5f;
            }
            case 25: {
                SemanticsProps.markProperty((SemanticsReceiver)object);
                return Unit.INSTANCE;
            }
            case 24: {
                SemanticsReceiver receiver = (SemanticsReceiver)object;
                LiveMode.Companion.getClass();
                SemanticsProps.setIntProperty(receiver, 0);
                return Unit.INSTANCE;
            }
            case 23: {
                MeasuredNode measured = (MeasuredNode)object;
                // Records the upper 32 bits of the packed measured size under FIRST_LINE and 0
                // under SECOND_LINE.
                measured.putLine(MaterialLines.FIRST_LINE, (int)(measured.measureResult().packedSize() >> 32));
                measured.putLine(MaterialLines.SECOND_LINE, 0.0f);
                return Unit.INSTANCE;
            }
            case 22: {
                ((Float)object).floatValue();
                return Unit.INSTANCE;
            }
            case 21: {
                int type = ((PointerInput)object).type;
                PointerKind.Companion.getClass();
                // Returns false only when the pointer type equals 2, and true for every other
                // type.
                return !(type == 2);
            }
            case 20: {
                ((Long)object).longValue();
                return Unit.INSTANCE;
            }
            case 19: {
                PointerInput input = (PointerInput)object;
                DragElementCompanion companion = DraggableElement.Companion;
                // Kinds 15, 17 and 19 return true whatever the argument is.
                return Boolean.TRUE;
            }
            case 18: {
                LocalsScope scope = (LocalsScope)object;
                LocalKey contextKey = AndroidCompositionLocals_androidKt.b;
                // getClass throws NullPointerException on a null scope before any local is read.
                scope.getClass();
                // The Context is read from the scope and its PackageManager is asked about the
                // leanback feature; without it the touch default is returned, otherwise the TV
                // default.
                Object config;
                // TV devices get their own configuration
                if (!((Context)ChangedFlagsHelper.readLocal(scope, contextKey)).getPackageManager().hasSystemFeature("android.software.leanback")) {
                    ScrollConfig.Companion.getClass();
                    config = TouchScrollConfig.DEFAULT;
                } else {
                    config = TvScrollConfig.DEFAULT;
                }
                return config;
            }
            case 17: {
                return Boolean.TRUE;
            }
            case 16: {
                ((Integer)object).getClass();
                // Every integer maps to NaN; the getClass call only rejects a null argument.
                return Float.NaN;
            }
            case 15: {
                PointerInput input = (PointerInput)object;
                return Boolean.TRUE;
            }
            case 14: {
                return (Float)object / 2.0f;
            }
            case 13: {
                EditorValue value = (EditorValue)object;
                return Unit.INSTANCE;
            }
            case 12: {
                FloatPair pair = (FloatPair)object;
                float first = pair.first;
                float second = pair.second;
                // The raw bits of first go into the high half and those of second into the low
                // half. The low half is masked because a negative int sign-extends: second = -1.0f
                // has raw bits 0xBF800000, and unmasked its widened form would set all 32 upper
                // bits and wipe out first.
                long high = Float.floatToRawIntBits(first);
                long packed = Float.floatToRawIntBits(second) & 0xFFFFFFFFL | high << 32;
                return new PackedOffset(packed);
            }
            case 11: {
                PackedOffset offset = (PackedOffset)object;
                // Reverses kind 12: the high 32 bits become first and the low 32 bits become
                // second. The mask clears the sign bit of each half, so the marker comparison
                // matches whatever the sign of either component.
                long packed = offset.packed;
                // this packed value marks an unspecified offset
                return (0x7FFFFFFF7FFFFFFFL & packed) != 9205357640488583168L
                        ? new FloatPair(Float.intBitsToFloat((int)(packed >> 32)),
                        Float.intBitsToFloat((int)(0xFFFFFFFFL & offset.packed))) : PointDefaults.UNSPECIFIED;
            }
            case 10: {
                int intValue = (Integer)object;
                // Builds a new IndexState for each call.
                return new IndexState(intValue);
            }
            case 9: {
                SemanticsReceiver receiver = (SemanticsReceiver)object;
                RoleValue.Companion.getClass();
                RoleValue preset = RoleValue.PRESET;
                KProperty[] properties = SemanticsProps.PROPERTIES;
                SemanticsKey key = SemanticsKeys.ROLE;
                KProperty property = SemanticsProps.PROPERTIES[1];
                // Sets the ROLE key on the receiver to RoleValue.PRESET.
                key.set(receiver, preset);
                return Unit.INSTANCE;
            }
            case 8: {
                LocalsScope scope = (LocalsScope)object;
                int mode = OverscrollDefaults.DEFAULT_MODE;
                LocalKey contextKey = AndroidCompositionLocals_androidKt.b;
                scope.getClass();
                Context context = (Context)ChangedFlagsHelper.readLocal(scope, contextKey);
                DensityInfo density = (DensityInfo)ChangedFlagsHelper.readLocal(scope, PlatformLocals.densityKey);
                OverscrollSettings settings = (OverscrollSettings)ChangedFlagsHelper.readLocal(scope, OverscrollLocals.settingsKey);
                // With no OverscrollSettings in scope no effect is built and null is returned;
                // otherwise the effect takes the Context, the density and the settings' color and
                // padding.
                return settings == null ? null : new EdgeEffectOverscroll(context, density, settings.color, settings.padding);
            }
            case 7: {
                ((Long)object).longValue();
                return Unit.INSTANCE;
            }
            case 6: {
                LayoutPlacement placement = (LayoutPlacement)object;
                return Unit.INSTANCE;
            }
            // Draws the node's own content and adds nothing else.
            case 5: {
                ((DrawingScope)(ContentDrawing)object).drawContent();
                return Unit.INSTANCE;
            }
            case 4: {
                // Kinds 1 to 4 pass their argument to library helpers and return whatever those
                // return.
                return JsonObject.b((Map.Entry)object);
            }
            case 3: {
                return JsonElementSerializer.a((ClassSerialDescriptorBuilder)object);
            }
            case 2: {
                return SerialDescriptorsKt.b((ClassSerialDescriptorBuilder)object);
            }
            case 1: {
                return SerialDescriptorsKt.a((ClassSerialDescriptorBuilder)object);
            }
            case 0: 
        }
        // Kind 0 lands here after its empty case falls off the switch; it only casts the argument
        // to EditorSettings.
        EditorSettings settings = (EditorSettings)object;
        return Unit.INSTANCE;
    }
}
