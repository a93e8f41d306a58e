/*
 * Builds explicit intents with action ACTION_MAIN for the two activities. The create intent
 * carries the target directory as the "path" extra that KeepassCreateActivity reads in onCreate.
 * The viewer intent carries the database URI as its data.
 */
package com.dalvavio.keepasseditor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class KeepassIntents {

    public static Intent createKeepassCreateIntent(Context context, Class<? extends KeepassCreateActivity> className, String path) {
        Intent intent = new Intent(context, className);
        intent.setAction(Intent.ACTION_MAIN);

        intent.putExtra("path", path);
        return intent;
    }

    public static Intent createKeepassViewerIntent(Context context, Class<? extends KeepassViewerActivity> className, Uri data) {
        Intent intent = new Intent(context, className);
        intent.setData(data);
        intent.setAction(Intent.ACTION_MAIN);

        return intent;
    }
}
