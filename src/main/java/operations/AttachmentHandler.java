package operations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.dalvavio.keepasseditor.utils.KeePassAttachmentProvider;

import de.slackspace.openkeepass.domain.Attachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One attachment of a password-safe entry. Opening it writes its bytes to the cache folder
 * "attachments" and shows them through KeePassAttachmentProvider; the viewer deletes that folder
 * when the viewing app returns and when the file is closed.
 */
public class AttachmentHandler {

    private static final String CACHE_DIR = "attachments";

    private final Attachment attachment;

    public AttachmentHandler(Attachment attachment) {
        this.attachment = attachment;
    }

    public String getName() {
        return attachment.getKey();
    }

    public void saveToFile(Activity activity, int requestCode) throws IOException {
        File dir = new File(activity.getCacheDir(), CACHE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        File file = new File(dir, new File(getName()).getName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(attachment.getData() != null ? attachment.getData() : new byte[0]);
        }
        Uri uri = FileProvider.getUriForFile(activity, KeePassAttachmentProvider.getFileProviderAuthority(), file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type != null ? type : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Returns true when no cached attachment is left. */
    public static boolean deleteCachedAttachments(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        return !dir.exists() || dir.delete();
    }
}
