/*
 * One one-argument callback type with three roles, fixed by the constructor used. Kind 0 forwards
 * a picked DLNA device, along with the DLNA manager, media view model, device state and state
 * holders, to an album grid function. Kind 1 forwards a DisposableEffectScope, along with a
 * lifecycle owner, SMB config manager and six state holders, to the SMB settings function. Kind 2
 * draws a checkbox on a DrawScope. The nine fields are shared across roles, so what each one holds
 * depends on which constructor ran, and invoke casts them back to match.
 */
package com.telmerel.android.ui;

import android.graphics.Path;

import com.telmerel.android.data.SMBConfigManager;
import com.telmerel.android.manager.DLNAManager;
import com.telmerel.android.ui.smb.SMBSettingsScreenKt;
import com.telmerel.android.viewmodels.MediaViewModel;

import drawscope.DrawScope;
import drawscope.FillSpec;
import drawscope.StrokeSpec;

import kotlin.ULong;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import graphics.Color;
import graphics.ColorCompanion;
import graphics.PathMeasureWrapper;
import graphics.PathWrapper;

import material.CheckboxMetrics;

import math.Interpolation;

import runtime.DerivedState;
import runtime.DisposableEffectScope;
import runtime.MutableState;

import androidx.lifecycle.LifecycleOwner;

public final class RouteCanvasRenderer implements Function1 {
    public final int kind;
    public final Object owner;
    public final Object dependency;
    public final DerivedState stateA;
    public final Object stateB;
    public final Object stateC;
    public final Object stateD;
    public final DerivedState stateE;
    public final DerivedState stateF;

    /**
     * Kind 0. The fields are filled in the pattern that case 0 of invoke reads back: stateD holds
     * the device state and stateC holds the snackbar state.
     */
    public RouteCanvasRenderer(DLNAManager dlnaManager, MediaViewModel mediaVm, device.DeviceState deviceState, MutableState dlnaDevices, MutableState isSearching, MutableState searchError, MutableState expandedIndex, MutableState snackbarState) {
        this.kind = 0;
        this.owner = dlnaManager;
        this.dependency = mediaVm;
        this.stateD = deviceState;
        this.stateA = dlnaDevices;
        this.stateB = isSearching;
        this.stateE = searchError;
        this.stateF = expandedIndex;
        this.stateC = snackbarState;
    }

    /**
     * Kind 1. The six MutableState arguments are stored as A to F and forwarded in that same
     * order.
     */
    public RouteCanvasRenderer(LifecycleOwner lifecycleOwner, SMBConfigManager smbConfigManager, MutableState stateA, MutableState stateB, MutableState stateC, MutableState stateD, MutableState stateE, MutableState stateF) {
        this.kind = 1;
        this.owner = lifecycleOwner;
        this.dependency = smbConfigManager;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.stateE = stateE;
        this.stateF = stateF;
    }

    /**
     * Kind 2, the drawing role. invoke reads stateE as the box color, stateF as the border color,
     * owner as the border stroke, dependency as the check color, stateD as the check fraction,
     * stateA as the cross fraction, stateB as the check stroke and stateC as the reusable path
     * holder.
     */
    public RouteCanvasRenderer(DerivedState boxColorState, DerivedState borderColorState, StrokeSpec width, DerivedState xValues, animation.AnimationState yValues, animation.AnimationState alphaState, StrokeSpec fillState, material.PathHolder pathHolder) {
        this.kind = 2;
        this.stateE = boxColorState;
        this.stateF = borderColorState;
        this.owner = width;
        this.dependency = xValues;
        this.stateD = yValues;
        this.stateA = alphaState;
        this.stateB = fillState;
        this.stateC = pathHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        DerivedState stateE = this.stateE;
        DerivedState stateF = this.stateF;
        DerivedState stateA = this.stateA;
        Object stateB = this.stateB;
        Object stateC = this.stateC;
        Object stateD = this.stateD;
        Object dependency = this.dependency;
        Object owner = this.owner;
        switch (i) {
            case 0:
                // obj must be a DLNAManager.DLNADevice, the one item this callback receives.
                return AlbumGridScreenKt.AlbumGridScreen$lambda$157$lambda$156$lambda$133$lambda$132((DLNAManager) owner, (MediaViewModel) dependency, (device.DeviceState) stateD, (MutableState) stateA, (MutableState) stateB, stateE, stateF, (MutableState) stateC, (DLNAManager.DLNADevice) obj);
            case 1:
                // obj must be the effect's DisposableEffectScope. The callee's result is returned
                // as the effect's result.
                return SMBSettingsScreenKt.SMBSmbContent$lambda$1((LifecycleOwner) owner, (SMBConfigManager) dependency, (MutableState) stateA, (MutableState) stateB, (MutableState) stateC, (MutableState) stateD, (MutableState) stateE, (MutableState) stateF, (DisposableEffectScope) obj);
            default: {
                // Draws a rounded box (plain fill when both colors match, otherwise fill plus border),
                // then the check mark trimmed to the current fraction.
                StrokeSpec borderStroke = (StrokeSpec) owner;
                DerivedState checkColorState = (DerivedState) dependency;
                DerivedState checkFractionState = (DerivedState) stateD;
                StrokeSpec checkStroke = (StrokeSpec) stateB;
                material.PathHolder pathHolder = (material.PathHolder) stateC;
                DrawScope drawScope = (DrawScope) obj;
                // The colors are read from state on every draw call, so each frame uses the
                // current values. Color.value is the packed long that ULong.equals_impl0 compares
                // below.
                long boxColor = ((Color) stateE.getValue()).value;
                long borderColor = ((Color) stateF.getValue()).value;
                float radius = drawScope.toPx(CheckboxMetrics.cornerRadius);
                float strokeWidth = borderStroke.width;
                float halfStrokeWidth = strokeWidth / 2.0F;
                // Only the width, the high 32 bits of the packed size, is read. It is used for
                // both sides, so the box is drawn as a square of that width even if the height
                // differs.
                float boxSize = Float.intBitsToFloat((int) (drawScope.getSize() >> 32));
                ColorCompanion colorCompanion = Color.Companion;
                // Bit-exact equality of the two colors selects a single fill instead of a fill
                // plus a border.
                boolean sameColor = ULong.equals_impl0(boxColor, borderColor);
                FillSpec fill = FillSpec.INSTANCE;
                // Sizes, offsets and radii are two floats packed into a long: first in the high 32 bits, second in the low 32 bits.
                if (sameColor) {
                    // Example: a boxSize of 48 and a radius of 6 give a 48x48 rect at the origin
                    // (offset 0L), with corner radius 6 in both directions.
                    long size = (long) Float.floatToRawIntBits(boxSize) << 32
                            | Float.floatToRawIntBits(boxSize) & 0xffffffffL;
                    long radiusBits = Float.floatToRawIntBits(radius);
                    DrawScope.drawRoundRect$default(drawScope, boxColor, 0L, size, Float.floatToRawIntBits(radius) & 0xffffffffL | radiusBits << 32, fill, 226);
                } else {
                    // Example with strokeWidth 2, boxSize 20 and radius 4: the fill starts at (2,
                    // 2), is 16 wide and has radius 2, leaving a one-stroke-wide band around it.
                    long strokeBits = Float.floatToRawIntBits(strokeWidth);
                    long innerTopLeft = Float.floatToRawIntBits(strokeWidth) & 0xffffffffL | strokeBits << 32;
                    float innerSize = boxSize - 2 * strokeWidth;
                    long innerSizeBits = (long) Float.floatToRawIntBits(innerSize) << 32 | Float.floatToRawIntBits(innerSize) & 0xffffffffL;
                    // Clamped at zero, so a stroke wider than the corner radius gives square inner
                    // corners instead of a negative radius.
                    float innerRadius = Math.max(0.0F, radius - strokeWidth);
                    DrawScope.drawRoundRect$default(drawScope, boxColor, innerTopLeft, innerSizeBits,
                            (long) Float.floatToRawIntBits(innerRadius) << 32 | Float.floatToRawIntBits(innerRadius) & 0xffffffffL,
                            fill, 224);
                    // The border stroke is centered on its outline, so insetting by half a stroke
                    // keeps it inside the box. With the numbers above, it starts at (1, 1), is 18
                    // wide, has radius 3, and covers 0 to 2 and 18 to 20 on each axis.
                    long halfStrokeBits = Float.floatToRawIntBits(halfStrokeWidth);
                    long borderTopLeft = Float.floatToRawIntBits(halfStrokeWidth) & 0xffffffffL | halfStrokeBits << 32;
                    float borderSize = boxSize - strokeWidth;
                    long borderSizeHigh = Float.floatToRawIntBits(borderSize);
                    int borderSizeBits = Float.floatToRawIntBits(borderSize);
                    float borderRadius = radius - halfStrokeWidth;
                    DrawScope.drawRoundRect$default(drawScope, borderColor, borderTopLeft, borderSizeHigh << 32 | borderSizeBits & 0xffffffffL,
                            (long) Float.floatToRawIntBits(borderRadius) << 32 | Float.floatToRawIntBits(borderRadius) & 0xffffffffL,
                            borderStroke, 224);
                }
                // checkFraction sets how much of the check is drawn, and crossFraction blends the
                // check's shape.
                long checkColor = ((Color) checkColorState.getValue()).value;
                float checkFraction = ((Number) checkFractionState.getValue()).floatValue();
                float crossFraction = ((Number) stateA.getValue()).floatValue();
                float width = Float.intBitsToFloat((int) (drawScope.getSize() >> 32));
                // All points are fractions of the width. At crossFraction 0 the path runs (0.2,
                // 0.5), (0.4, 0.7), (0.8, 0.3), which is a check mark. At 1 it runs (0.2, 0.5),
                // (0.5, 0.5), (0.8, 0.5), which is a flat line. Values in between blend linearly,
                // and startY stays 0.5 at every fraction.
                float middleX = Interpolation.lerp(0.4F, 0.5F, crossFraction);
                float middleY = Interpolation.lerp(0.7F, 0.5F, crossFraction);
                float startY = Interpolation.lerp(0.5F, 0.5F, crossFraction);
                float endY = Interpolation.lerp(0.3F, 0.5F, crossFraction);
                // The path holder is reused across draws, so the path is reset first; without
                // this, each draw would append another check to the earlier ones.
                pathHolder.checkPath.reset();
                PathWrapper checkPath = pathHolder.checkPath;
                Path movePath = checkPath.path;
                Path linePath = checkPath.path;
                movePath.moveTo(0.2F * width, startY * width);
                linePath.lineTo(middleX * width, middleY * width);
                linePath.lineTo(0.8F * width, width * endY);
                PathMeasureWrapper pathMeasure = pathHolder.pathMeasure;
                // forceClosed is false, so the measured length covers only the two open segments
                // and not a closing line back to the start.
                pathMeasure.measure.setPath(checkPath != null ? checkPath.path : null, false);
                PathWrapper segmentPath = pathHolder.segmentPath;
                // getSegment appends to its destination path, so the segment path is cleared
                // before each extraction.
                segmentPath.reset();
                // Takes the path from its start up to checkFraction of its length. For example, at
                // 0.5 on a path 40 units long, the first 20 units are drawn; at 0 the segment is
                // empty.
                pathMeasure.getSegment(0.0F, pathMeasure.measure.getLength() * checkFraction, segmentPath);
                DrawScope.drawPath$default(drawScope, pathHolder.segmentPath, checkColor, checkStroke, 52);
                return Unit.INSTANCE;
            }
        }
    }
}
