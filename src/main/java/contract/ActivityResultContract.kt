package contract

import android.content.Context
import android.content.Intent

/**
 * An [ActivityResultContract] defines how to build the [Intent] that launches an activity
 * from an input of type [I], and how to turn the activity's result into an output of type [O].
 *
 * @param I The type of input needed to launch an activity.
 * @param O The return type of an activity.
 */
abstract class ActivityResultContract<I, O> {
    /**
     * Creates the intent that launches the activity.
     *
     * @param context Context to launch the Intent.
     * @param input Input required to construct an intent for launching an activity.
     */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * A [SynchronousResult] holds a result that is available immediately.
     */
    class SynchronousResult<T>(private val value: T) {
        /**
         * Returns the value exactly as given; T may be nullable, so null can be a valid result.
         */
        fun getValue(): T {
            return value
        }
    }

    /**
     * Creates a synchronous result from a given input if possible.
     *
     * @param context Context to launch the Intent.
     * @param input Input required to construct an intent for launching an activity.
     *
     * @return a non-null [SynchronousResult] if a result can be determined without actually executing
     * the contract. By default, returns null.
     */
    open fun getSynchronousResult(context: Context, input: I) : SynchronousResult<O>? {
        // A non-null result means the answer is known without launching the intent. Subclasses
        // such as RequestPermission override this, for example to answer at once when the
        // permission is already held.
        return null
    }

    /**
     * Converts the result of a finished activity to the output type.
     *
     * @param resultCode result code returned by
     * [Activity.onActivityResult][android.app.Activity.onActivityResult].
     * @param intent [android.content.Intent] returned by
     * [Activity.onActivityResult][android.app.Activity.onActivityResult].
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
