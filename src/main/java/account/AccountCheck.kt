/*
 * Reports whether an account's label is already among the account names stored for this context.
 */
@file:JvmName("AccountCheck")

package account

import android.content.Context

fun hasAccount(account: OtpAccount, context: Context): Boolean {
    val existingLabels = OtpAccount.getAccountNames(context)
    return existingLabels.contains(account.label)
}
