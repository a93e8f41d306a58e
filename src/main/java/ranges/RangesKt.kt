package ranges

public fun maxInt(a: Int, b: Int): Int {
    return if (a < b) b else a
}


public fun maxLong(a: Long, b: Long): Long {
    return if (a < b) b else a
}

public fun minInt(a: Int, b: Int): Int {
    return if (a > b) b else a
}

public fun minLong(a: Long, b: Long): Long {
    return if (a > b) b else a
}

public fun Int.coerceInInt(minimumValue: Int, maximumValue: Int): Int {
    // An inverted range has no valid result, so it is rejected before any clamping.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

public fun Long.coerceInLong(minimumValue: Long, maximumValue: Long): Long {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Returns a progression from this value down to the specified [to] value with the step -1.
 */
public infix fun Int.downTo(to: Int): IntProgression = IntProgression.fromClosedRange(this, to, -1)

/**
 * Returns a progression that goes over the same range with the given step.
 */
public infix fun IntProgression.stepped(step: Int): IntProgression {
    checkStepIsPositive(step > 0, step)
    // Keeps the original direction: a downward progression gets a negative step, so 10 downTo 1
    // stepped 3 uses step -3.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

/** Returns a range from this value up to but excluding the specified [to] value.
 *
 * If the [to] value is less than or equal to this value, then the returned range is empty.
 */
public infix fun Int.untilRange(to: Int): IntRange {
    // Computing to - 1 at Int.MIN_VALUE would wrap to Int.MAX_VALUE and give a huge range instead
    // of an empty one.
    if (to <= Int.MIN_VALUE) return IntRange.emptyRange()
    return IntRange(this, to - 1)
}
