package throwable

import java.lang.reflect.Method
import kotlin.random.Random

internal open class ThrowableUtil {
    /**
     * Reflectively adds [exception] to the suppressed throwables of [cause].
     * Has no effect if `Throwable.addSuppressed` could not be found.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // The receiver is cause and exception is the single argument, so the order of parameters
        // matters.
        SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Random = kotlin.random.b_2()

    open fun createTimeSource(): kotlin.time.a_2 {
        throw NullPointerException()
    }

    /**
     * The lookups run once, on first use of this object, and every instance shares them.
     */
    private object SuppressionMethods {
        // The first matching public method of Throwable is used, or null if there is none.
        val addSuppressedMethod: Method? =
            Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.last() == Throwable::class.java }
        val getSuppressedMethod: Method? =
            Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
    }
}
