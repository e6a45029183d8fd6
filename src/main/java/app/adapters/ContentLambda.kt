/*
 * Runs one of three bodies chosen by kind, each casting the constructor fields and the three
 * invoke arguments to the types that body expects; kind 0 returns a modifier, while kind 1 and
 * every other kind return Unit. All three repeat one caching pattern: read a slot with O(),
 * compare it by identity with u2.o_2.b, and when that sentinel is found or a change check on the
 * inputs returns true, build a new object and store it with l0. Kinds 1 and up first fold bits
 * into flags and run their body only when R(lowBit, shouldCompose) returns true, calling U()
 * otherwise.
 */
package app.adapters

/**
 * Composable callback shared by several call sites; [kind] selects which one runs.
 */
class ContentLambda(
    val kind: Int,
    val content: Any?,
    val state: Any?,
    val modifier: Any?,
    val text: Any?
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * A field or argument of the wrong type for the chosen kind raises ClassCastException at its
     * cast, while casts to the generic Function types are unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?, composerArg: Any?, flagsArg: Any?): Any? {
        when (kind) {
            0 -> {
                val baseModifier = value as g3.u_2
                val composer = composerArg as u2.p_2
                (flagsArg as Number).toInt()
                val selection = state as a2.q1_2
                val style = content as n3.m1_2
                val textState = modifier as w4.g0_2
                val range = textState.b
                val composerImpl = composer as u2.t_2
                composerImpl.a0(-84507373)
                val flagValue = composerImpl.j(h4.g2_2.w) as Boolean
                val flagChanged = composerImpl.g(flagValue)
                // holder is rebuilt from flagValue only when g reports a change or the slot still
                // holds the sentinel, so the same j2.g_2 is reused across calls while the flag
                // stays the same.
                var holderSlot = composerImpl.O()
                val empty = u2.o_2.b
                if (flagChanged || holderSlot === empty) {
                    holderSlot = j2.g_2(flagValue)
                    composerImpl.l0(holderSlot)
                }
                val holder = holderSlot as j2.g_2
                // A style.a of exactly 16L gives enabled 0, which alone sends the code to the else
                // branch below; any other value gives 1.
                val enabled = if (style.a == 16L) 0 else 1
                val result: g3.u_2
                // All four tests must hold for the draw branch; otherwise the result is
                // g3.u_2.Companion rather than baseModifier, so the incoming modifier is not
                // carried through on that path.
                if ((composerImpl.j(h4.g2_2.t) as h4.x2_2).b.getValue() as Boolean && selection.b() && r4.u0_2.c(range) && enabled != 0) {
                    // Each branch opens with its own a0 and closes with p(false) before the outer
                    // p(false) at the end, so both paths make the same number of those calls.
                    composerImpl.a0(-707487962)
                    val textValue = textState.a
                    val boxedRange = r4.u0_2(range)
                    val holderChanged = composerImpl.h(holder)
                    var effectSlot = composerImpl.O()
                    // effectSlot depends only on holder, so it is rebuilt only when holder
                    // changes; u2.m0_2.e then receives it together with textValue and boxedRange.
                    if (holderChanged || effectSlot === empty) {
                        effectSlot = a2.b2_2(holder, null, 0)
                        composerImpl.l0(effectSlot)
                    }
                    u2.m0_2.e(textValue, boxedRange, effectSlot as Function2<Any?, Any?, Any?>, composerImpl)
                    // On Booleans, or evaluates every operand, so each change check here runs even
                    // after an earlier one has returned true.
                    val inputsChanged = composerImpl.h(holder) or composerImpl.h(text as w4.w_2) or
                            composerImpl.f(textState) or composerImpl.h(selection) or composerImpl.f(style)
                    val transformation = text as w4.w_2
                    var drawSlot = composerImpl.O()
                    if (inputsChanged || drawSlot === empty) {
                        drawSlot = a2.a2_2(holder, transformation, textState, selection, style, 0)
                        composerImpl.l0(drawSlot)
                    }
                    result = androidx.compose.ui.draw.a_2.c(baseModifier, drawSlot as Function1<Any?, Any?>)
                    composerImpl.p(false)
                } else {
                    composerImpl.a0(-705473241)
                    composerImpl.p(false)
                    result = g3.u_2.Companion
                }
                composerImpl.p(false)
                return result
            }

            1 -> {
                val scope = value as m1.c_2
                val composer = composerArg as u2.p_2
                var flags = (flagsArg as Number).toInt()
                // When both bits under mask 6 are clear, flags gains 4 if f(scope) returns true
                // and 2 otherwise; e.g. flags 0 with f true becomes 4.
                if ((flags and 6) == 0) {
                    flags = flags or (if ((composer as u2.t_2).f(scope)) 4 else 2)
                }
                // shouldCompose is false only when the bits under 0x13 equal exactly 18; e.g.
                // flags 22 gives 18 and false, while flags 4 gives 0 and true.
                val shouldCompose = (flags and 0x13) != 18
                val lowBit = flags and 1
                val composerImpl = composer as u2.t_2
                if (composerImpl.R(lowBit, shouldCompose)) {
                    val label = (content as Function2<Any?, Any?, Any?>).invoke(composerImpl, 0) as String
                    if (label.isBlank()) {
                        q1.a_2.c("Label must not be blank")
                    }
                    // The last argument moves flags bits 1 to 3 up by six places and masks them
                    // with 0x380; e.g. flags 4 gives 256.
                    m1.g_2.c(
                        label,
                        scope,
                        state as g3.u_2,
                        modifier as Function3<Any?, Any?, Any?, Any?>,
                        text as Function0<Any?>,
                        composerImpl,
                        (flags shl 6) and 0x380
                    )
                } else {
                    composerImpl.U()
                }
                return Unit
            }

            else -> {
                val child = value as Function2<Any?, Any?, Any?>
                val composer = composerArg as u2.p_2
                var flags = (flagsArg as Number).toInt()
                val label = text as String
                val owner = modifier as q2.y1_2
                val item = content as q2.c8_2
                if ((flags and 6) == 0) {
                    flags = flags or (if ((composer as u2.t_2).h(child)) 4 else 2)
                }
                val shouldCompose = (flags and 0x13) != 18
                val lowBit = flags and 1
                val composerImpl = composer as u2.t_2
                if (composerImpl.R(lowBit, shouldCompose)) {
                    // isSelected uses ==, so it follows the equals of q2.c8_2 rather than
                    // identity.
                    val isSelected = item == state as q2.c8_2
                    val effectsSpec = q2.u_2.C(t2.c0_2.FastEffects, composerImpl)
                    val clickChanged = composerImpl.f(item) or composerImpl.h(owner)
                    var clickSlot = composerImpl.O()
                    val empty = u2.o_2.b
                    if (clickChanged || clickSlot === empty) {
                        // clickSlot is rebuilt when item or owner changes, and as onClick it also
                        // feeds the change check of the alpha effect below.
                        clickSlot = a2.l_2(20, item, owner)
                        composerImpl.l0(clickSlot)
                    }
                    val onClick = clickSlot as Function0<Unit>
                    var alphaSlot = composerImpl.O()
                    // Created once with no input check: it starts at 1.0f when unselected and 0.0f
                    // when selected, and later changes of isSelected reach alphaAnim only through
                    // the effect built below.
                    if (alphaSlot === empty) {
                        alphaSlot = j1.d_2.a(if (!isSelected) 1.0f else 0.0f)
                        composerImpl.l0(alphaSlot)
                    }
                    val alphaAnim = alphaSlot as j1.c_2
                    val alphaChanged = composerImpl.h(alphaAnim) or composerImpl.g(isSelected) or
                            composerImpl.h(effectsSpec) or composerImpl.f(onClick)
                    var alphaEffect = composerImpl.O()
                    if (alphaChanged || alphaEffect === empty) {
                        alphaEffect = a2.o2(alphaAnim, isSelected, effectsSpec, onClick, null)
                        composerImpl.l0(alphaEffect)
                    }
                    u2.m0_2.f(isSelected, alphaEffect as Function2<Any?, Any?, Any?>, composerImpl)
                    val alphaValue = alphaAnim.c
                    val spatialSpec = q2.u_2.C(t2.c0_2.FastSpatial, composerImpl)
                    var scaleSlot = composerImpl.O()
                    if (scaleSlot === empty) {
                        // Same once-only pattern as alpha, starting at 1.0f when unselected and
                        // 0.8f when selected.
                        scaleSlot = j1.d_2.a(if (!isSelected) 1.0f else 0.8f)
                        composerImpl.l0(scaleSlot)
                    }
                    val scaleAnim = scaleSlot as j1.c_2
                    val scaleChanged = composerImpl.h(scaleAnim) or composerImpl.g(isSelected) or composerImpl.h(spatialSpec)
                    var scaleEffect = composerImpl.O()
                    if (scaleChanged || scaleEffect === empty) {
                        scaleEffect = q2.f8_2(scaleAnim, isSelected, spatialSpec, null)
                        composerImpl.l0(scaleEffect)
                    }
                    u2.m0_2.f(isSelected, scaleEffect as Function2<Any?, Any?, Any?>, composerImpl)
                    val scaleValue = scaleAnim.c
                    // The scale value is read twice and used for both axes, so the layer scales
                    // evenly, with alpha taken from alphaAnim.
                    val layerModifier = androidx.compose.ui.graphics.a_2.b(
                        g3.u_2.Companion,
                        (scaleValue.q.getValue() as Number).toFloat(),
                        (scaleValue.q.getValue() as Number).toFloat(),
                        (alphaValue.q.getValue() as Number).toFloat(),
                        0.0f,
                        null,
                        131064
                    )
                    val semanticsChanged = composerImpl.g(isSelected) or composerImpl.f(item) or composerImpl.f(label)
                    var semanticsSlot = composerImpl.O()
                    if (semanticsChanged || semanticsSlot === empty) {
                        semanticsSlot = q2.e8_2(0, label, item, isSelected)
                        composerImpl.l0(semanticsSlot)
                    }
                    val semanticsModifier = o4.r_2.a(layerModifier, false, semanticsSlot as Function1<Any?, Any?>)
                    val measurePolicy = r1.m_2.d(g3.c_2.b, false)
                    val hashCode = java.lang.Long.hashCode(composerImpl.T)
                    val localMap = composerImpl.l()
                    val materialized = g3.a_2.c(semanticsModifier, composerImpl)
                    val factory = g4.k.b
                    composerImpl.e0()
                    if (composerImpl.S) {
                        composerImpl.k(factory)
                    } else {
                        composerImpl.o0()
                    }
                    u2.b_2.q(measurePolicy, g4.k.g, composerImpl)
                    u2.b_2.q(localMap, g4.k.f, composerImpl)
                    val hashSetter = g4.k.j
                    // The hash is passed on only when S is true or the value read by O() differs
                    // from hashCode, so an unchanged hash skips the call.
                    if (composerImpl.S || composerImpl.O() != hashCode) {
                        com.google.firebase.crashlytics.internal.model.a_2.v(hashCode, composerImpl, hashCode, hashSetter)
                    }
                    u2.b_2.q(materialized, g4.k.d, composerImpl)
                    // Only bits 1 to 3 of flags (mask 0xe) are passed on with child; e.g. flags 7
                    // gives 6.
                    ob.a_2.k(flags and 0xe, child, composerImpl, true)
                } else {
                    composerImpl.U()
                }
                return Unit
            }
        }
    }
}
