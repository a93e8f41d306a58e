package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * An [ActivityResultContract] to request a permission.
 *
 * The input is the permission name, like [android.Manifest.permission.READ_CONTACTS] or
 * [android.Manifest.permission.POST_NOTIFICATIONS].
 *
 * The output is `true` if the permission was granted.
 */
class RequestPermission : ActivityResultContract<String, Boolean>() {
    override fun createIntent(context: Context, input: String): Intent {
        return RequestMultiplePermissions.createIntent(arrayOf(input))
    }

    override fun getSynchronousResult(context: Context, input: String):
            SynchronousResult<Boolean>? {
        // Only PERMISSION_GRANTED counts as granted here; any other value leads to a real request.
        val isGranted: Int = v.a_2.a(context, input)
        // If the permission is already granted, answer at once so that no request intent is
        // needed.
        if (isGranted == PackageManager.PERMISSION_GRANTED) {
            return SynchronousResult(true)
        }

        return null
    }

    /**
     * A missing intent or a result code other than RESULT_OK is treated as a refusal.
     */
    override fun parseResult(resultCode: Int,
        intent: Intent?): Boolean{
        if (intent == null || resultCode != Activity.RESULT_OK) {
            return false
        }
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        // Only one permission is requested, so any granted entry means true; a missing or empty
        // array gives false.
        return grantResults != null && grantResults.any { it == PackageManager.PERMISSION_GRANTED }
    }
}
