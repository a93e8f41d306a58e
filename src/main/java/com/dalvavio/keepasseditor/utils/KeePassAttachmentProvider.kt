/*
 * Exposes attachment files through the androidx FileProvider under a fixed authority string that
 * callers read through a static accessor.
 */
package com.dalvavio.keepasseditor.utils

import androidx.core.content.FileProvider

/**
 * File provider for KeePass attachments.
 */
class KeePassAttachmentProvider : FileProvider() {
    companion object Authority {
        /**
         * The FileProvider's authority
         */
        @JvmStatic
        val fileProviderAuthority: String
            @Synchronized get() {
                return "com.dalvavio.keepasseditor.fileprovider"
            }
    }
}
