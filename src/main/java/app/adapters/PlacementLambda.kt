/*
 * Runs one of four bodies chosen by kind, each casting first, second and third to its own types;
 * the first three treat the invoke argument as the e4.f1_2 placement scope and place placeables
 * through it, while the last compares the argument with first and records a level for it. The two
 * secondary constructors fix kind to 1 and 2, so kind 0 and any other value are reached only
 * through the primary constructor. offset plays a different role in each body. Every body returns
 * Unit.
 */
package app.adapters

/**
 * Placement callback shared by several layouts; [kind] selects which one runs.
 */
class PlacementLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val offset: Int,
    val kind: Int
) : Function1<Any?, Any?> {
    /**
     * Note the order: crossAxisPositions becomes third and mainAxisSize becomes offset.
     */
    constructor(
        rows: ArrayList<*>,
        measureScope: e4.v0_2,
        mainAxisSize: Int,
        crossAxisPositions: ArrayList<*>
    ) : this(rows, measureScope, crossAxisPositions, mainAxisSize, 1) {
        // Read and discarded.
        q2.j_2.a
    }

    constructor(
        placeables: Array<e4.g1_2?>,
        arrangement: r1.b1_2,
        mainAxisSize: Int,
        positions: IntArray
    ) : this(placeables, arrangement, positions, mainAxisSize, 2)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? {
        when (kind) {
            0 -> {
                val source = first as a2.d1_2
                val measureScope: e4.y_2 = second as e4.v0_2
                val placeable = third as e4.g1_2
                val placementScope = argument as e4.f1_2
                val position = source.b
                val scroller = source.a
                val transformed = source.c
                val layoutResult = source.d.invoke() as a2.d3_2?
                val rect = a2.j1_2.g(
                    placementScope,
                    position,
                    transformed,
                    layoutResult?.a,
                    measureScope.getLayoutDirection() == d5.t_2.Rtl,
                    placeable.c
                )
                val orientation = n1.x1_2.Horizontal
                val width = placeable.c
                scroller.a(orientation, rect, offset, width)
                // The placeable goes at x equal to the rounded negative of scroller.a.e() and y 0;
                // e.g. 12.6 gives x -13.
                e4.f1_2.i(placementScope, placeable, Math.round(-scroller.a.e()), 0)
                return Unit
            }

            1 -> {
                val rows = first as ArrayList<*>
                val measureScope = second as e4.v0_2
                val spacing = q2.j_2.c
                val crossAxisPositions = third as ArrayList<*>
                val placementScope = argument as e4.f1_2
                val size = rows.size
                for (i in 0 until size) {
                    val row = rows[i] as List<*>
                    val rowSize = row.size
                    val sizes = IntArray(rowSize)
                    for (j in 0 until rowSize) {
                        // Every item but the last in a row adds the spacing converted by l0; e.g.
                        // widths 10, 20 and 30 with spacing converting to 4 give sizes 14, 24 and
                        // 30.
                        sizes[j] = (row[j] as e4.g1_2).c + (if (j < row.lastIndex) measureScope.l0(spacing) else 0)
                    }
                    val arrangement = r1.i_2.b
                    val positions = IntArray(rowSize)
                    val layoutDirection = measureScope.getLayoutDirection()
                    // offset, the mainAxisSize from the constructor, goes to arrangement.b
                    // together with sizes, and positions is then read as each item's x.
                    arrangement.b(measureScope, offset, sizes, layoutDirection, positions)
                    val count = (row as Collection<*>).size
                    for (j in 0 until count) {
                        // crossAxisPositions needs an entry for every row index i, and that entry
                        // is the y of all items in the row.
                        e4.f1_2.f(
                            placementScope,
                            row[j] as e4.g1_2,
                            positions[j],
                            (crossAxisPositions[i] as Number).toInt()
                        )
                    }
                }
                return Unit
            }

            2 -> {
                val placeables = first as Array<e4.g1_2?>
                val arrangement = second as r1.b1_2
                val positions = third as IntArray
                val placementScope = argument as e4.f1_2
                var index = 0
                for (element in placeables) {
                    val next = index + 1
                    // A null entry throws NullPointerException here, so every slot of placeables
                    // must be filled, and positions must be at least as long as placeables.
                    val placeable = element!!
                    val parentData = placeable.y()
                    val rowColumnData = if (parentData is r1.z0_2) parentData else null
                    val alignment: r1.w_2? = rowColumnData?.c
                    val available = offset
                    // The row's own alignment is used when its parent data is r1.z0_2 with a
                    // non-null c, and arrangement.b.a otherwise; both receive offset minus
                    // placeable.q, e.g. 100 minus 40 gives 60.
                    val crossPosition = if (alignment != null) {
                        alignment.a(available - placeable.q, d5.t_2.Ltr)
                    } else {
                        arrangement.b.a(0, available - placeable.q)
                    }
                    e4.f1_2.f(placementScope, placeable, positions[index], crossPosition)
                    index = next
                }
                return Unit
            }

            else -> {
                val derivedState = first as u2.h0_2
                val snapshot = second as c3.v_2
                val readLevels = third as g1.i0_2
                // Reading derivedState itself ends the pass with an exception before any level is
                // stored.
                if (argument === derivedState) {
                    throw IllegalStateException("A derived state calculation cannot read itself")
                }
                // Keeps the smaller of the stored and the current level for each state object read.
                if (argument is e3.m0_2) {
                    // E.g. snapshot.a 5 and offset 2 give level 3; a stored 1 is kept, while a
                    // missing entry (slot below 0) counts as Int.MAX_VALUE, so 3 is stored.
                    val level = snapshot.a - offset
                    val slot = readLevels.a(argument)
                    readLevels.h(
                        Math.min(
                            level,
                            if (slot >= 0) readLevels.c[slot] else Int.MAX_VALUE
                        ),
                        argument
                    )
                }
                return Unit
            }
        }
    }
}
