package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * An [ActivityResultContract] that takes a [Intent] as an input and returns an
 * [ActivityResult] as a result.
 */
class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {

    override fun createIntent(context: Context, input: Intent): Intent {
        // The caller's intent is launched unchanged, and context is not used.
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        // The result code and the intent are wrapped as they are, with no check of the code.
        return ActivityResult(resultCode, intent)
    }

    companion object
}
