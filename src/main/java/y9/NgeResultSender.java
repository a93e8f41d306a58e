package y9;

import android.content.Context;
import android.database.Cursor;

import com.dalvavio.nge.db.NgDataBase;
import com.dalvavio.smsec.plugin.scanner.ngeresults.NgeResultItem;

/**
 * Hands the static-check result of a scanned APK to the NGE results table.
 */
public final class NgeResultSender {

    private static final NgeResultSender instance = new NgeResultSender();

    public static NgeResultSender getInstance() {
        return instance;
    }

    public void send(Context context, NgeResultItem item) {
        item.resultVector2DbRaw();
        NgDataBase.getInstance(context).insertResult(item.getIdentifier(), item.getResultVectorDbRaw(), item.getFileHashCheckSum());
    }

    /**
     * The latest stored static-check result of the identifier, or null when there is none.
     */
    public NgeResultItem getResultItem(Context context, String identifier) {
        try (Cursor cursor = NgDataBase.getInstance(context).queryResults("identifier = ?", new String[] {identifier})) {
            if (cursor != null && cursor.moveToLast()) {
                return NgeResultItem.cursorToNgeResultItem(cursor);
            }
        }
        return null;
    }
}
