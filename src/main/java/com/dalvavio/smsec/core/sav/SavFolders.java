/*
 * Keeps two private data folders for the engine and alternates between them: a preference stores
 * the index of the active one, the other serves as the inactive folder, and toggling that index
 * swaps their roles. It also hands out a private temp folder and the path of the machine learning
 * model file. The data folder and temp folder lookups create the directory if it is absent.
 */
package com.dalvavio.smsec.core.sav;

import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import java.io.File;

/**
 * Manages SAV folder locations and providing methods to switch between folders
 * (the one for running engine and one for update).
 */
public final class SavFolders {

    private static final String[] SAV_FOLDER_NAMES = {"savdata0", "savdata1"};

    public static File getActiveSavDir(final Context pContext) {
        return getOrCreateFolder(getCurrentFolderIndex(pContext), pContext);
    }

    private static int getCurrentFolderIndex(final Context pContext) {
        return SmSecPreferences.getInstance(pContext.getApplicationContext()).getInt(SmSecPreferences.Preferences
                                                                                             .PREF_SCANNER_SAV_CURRENT_FOLDER);
    }

    public static File getMlModelFile(final Context pContext) {
        File dir = pContext.getDir("ml", Context.MODE_PRIVATE);
        return new File(dir, "model.dat");
    }

    private static File getOrCreateFolder(final int pIndex, final Context pContext) {
        // The stored index must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
        final File file = pContext.getDir(SAV_FOLDER_NAMES[pIndex], Context.MODE_PRIVATE);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public static File getTempDir(final Context pContext) {
        final File file = pContext.getDir("savtmp", Context.MODE_PRIVATE);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public static File getInactiveSavDir(final Context pContext) {
        // Picks the other index: 0 gives 1 and 1 gives 0.
        return getOrCreateFolder((getCurrentFolderIndex(pContext) + 1) % 2, pContext);
    }

    /**
     * Toggles the two SAV folders: if the previous current one was 0, the new current will be 1 or vice versa.
     */
    public static void toggleCurrentFolder(final Context pContext) {
        // Only the preference changes and the directory contents stay, so after toggling, the
        // former inactive folder is the one returned as active.
        final int newIndex = (getCurrentFolderIndex(pContext) + 1) % 2;

        SmSecPreferences.getInstance(pContext).putInt(SmSecPreferences.Preferences.PREF_SCANNER_SAV_CURRENT_FOLDER,
                                                      newIndex);
    }
}
