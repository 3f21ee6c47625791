package unnamed

/** One side of a layout widget; once resolved it holds a fixed offset. */
class Anchor(@JvmField val owner: LayoutWidget, @JvmField val type: Int) {
    @JvmField
    var resolved = false
    private var value = 0

    /** The solver variable of this anchor's position. */
    val variable = SolverVar(this)

    fun resolve(offset: Int) {
        value = offset
        resolved = true
    }

    fun resolvedValue(): Int = value
}

/** The position of one anchor in a [LinearSolver]. */
class SolverVar(val anchor: Anchor) {
    var value = 0
}

/**
 * One relation between solver variables: the sum of each variable times its coefficient, plus
 * [constant], is 0 ([relation] 0) or at least 0 ([relation] 1), with a [strength].
 */
class SolverRow {
    @JvmField
    val terms = LinkedHashMap<SolverVar, Float>()
    var constant = 0f
    var relation = 0
    var strength = 0
}

/** Collects the layout's relations as given; it keeps each row and fixed position, and solves nothing. */
class LinearSolver {
    val rows = ArrayList<SolverRow>()

    fun variableFor(anchor: Anchor): SolverVar = anchor.variable

    fun newRow() = SolverRow()

    fun addRow(row: SolverRow) {
        rows += row
    }

    /** [variable] sits at [value]. */
    fun fix(variable: SolverVar, value: Int) {
        variable.value = value
        addRow(SolverRow().apply { terms[variable] = 1f; constant = -value.toFloat(); strength = 8 })
    }

    /** [a] >= [b] + [margin]. */
    fun addGreaterThan(a: SolverVar, b: SolverVar, margin: Int, strength: Int) = add(a, b, margin, 1, strength)

    /** [a] == [b] + [margin]. */
    fun addEquality(a: SolverVar, b: SolverVar, margin: Int, strength: Int) = add(a, b, margin, 0, strength)

    private fun add(a: SolverVar, b: SolverVar, margin: Int, relation: Int, strength: Int) {
        addRow(SolverRow().also {
            it.terms[a] = 1f
            it.terms[b] = -1f
            it.constant = -margin.toFloat()
            it.relation = relation
            it.strength = strength
        })
    }

    companion object {
        /** The anchor's position as last set on its variable. */
        @JvmStatic
        fun positionOf(anchor: Anchor): Int = anchor.variable.value
    }
}

object OrdinalUtils {
    /** Anchor type numbers start at 1 (none); the side's ordinal is one less: 1 left, 2 top, 3 right, 4 bottom. */
    @JvmStatic
    fun ordinal(type: Int): Int = type - 1
}

/**
 * A box in a constraint layout: position ([x], [y]), size, its four side anchors (anchorList,
 * and anchorSlots indexed left, right, top, bottom), its [parent] and how each axis sizes
 * ([dimensionBehaviors]: 0 fixed, 1 wrap, 2 match parent).
 */
open class LayoutWidget {
    @JvmField val leftAnchor = Anchor(this, 2)
    @JvmField val topAnchor = Anchor(this, 3)
    @JvmField val rightAnchor = Anchor(this, 4)
    @JvmField val bottomAnchor = Anchor(this, 5)
    @JvmField val anchorList = arrayListOf(leftAnchor, topAnchor, rightAnchor, bottomAnchor)
    @JvmField val anchorSlots = arrayOf(leftAnchor, rightAnchor, topAnchor, bottomAnchor)
    @JvmField var parent: LayoutWidget? = null
    @JvmField var x = 0
    @JvmField var y = 0
    @JvmField val dimensionBehaviors = IntArray(2)
    var width = 0
    var height = 0

    open fun getAnchor(type: Int): Anchor? = when (OrdinalUtils.ordinal(type)) {
        1 -> leftAnchor
        2 -> topAnchor
        3 -> rightAnchor
        4 -> bottomAnchor
        else -> null
    }

    open fun applyToSolver(solver: LinearSolver, optimize: Boolean) {}

    open fun readFromSolver(solver: LinearSolver, optimize: Boolean) {}

    open fun isHelperWidget(): Boolean = false

    open fun hasChanged(): Boolean = false

    open fun isChanged(): Boolean = false
}

/** A widget that holds others. */
open class WidgetContainer : LayoutWidget()
