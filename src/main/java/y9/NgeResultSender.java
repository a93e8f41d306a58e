package y9;

import android.content.Context;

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
}
