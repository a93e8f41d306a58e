/*
 * Defines a step-1 Int range on top of IntProgression, treating any range whose first exceeds its
 * last as empty.
 */
package ranges

public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    val start: Int get() = first
    val endInclusive: Int get() = last

    /**
     * Any two empty ranges are equal whatever their bounds, and hashCode returns -1 for all of
     * them so that equal ranges hash alike.
     */
    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first + last)

    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

    public companion object {
        /** An empty range of values of type Int. */
        public fun emptyRange(): IntRange = EMPTY

        private val EMPTY = IntRange(1, 0)
    }

}
