package com.dalvavio.smsec.plugin.scanner;

import android.content.Context;
import android.database.Cursor;

import com.dalvavio.smsec.core.datastore.DataStore;

import java.util.HashSet;
import java.util.Set;

/**
 * Initializes a set of all package names found in the DataBase.
 * 
 */
public final class PackageNameSet {
	/**
	 * Initalizes a set of all packagenames from the DataBase.
	 * 
	 * @param ctx
	 *            the context used to open the DataBase
	 */
	public PackageNameSet(final Context ctx) {
		// Filled once here, so later database changes are not seen by this instance.
		final Set<String> packageNames = new HashSet<>();
		loadPackageNames(packageNames, ctx);
		this.packageNames = packageNames;
	}

	private static void loadPackageNames(final Set<String> _packageNames, final Context _context) {
		try (Cursor cursor = DataStore.getInstance(_context).queryPackageNames()) {
			final int nameCol = cursor.getColumnIndex("packagename");
			// Without a "packagename" column the set stays empty, and duplicate names collapse.
			// try-with-resources closes the cursor.
			if (nameCol != -1) {
				while (cursor.moveToNext()) {
					final String packageName = cursor.getString(nameCol);
					_packageNames.add(packageName);
				}
			}
		}
	}

	private final Set<String> packageNames;

	/**
	 * Returns true if the supplied package name was found in the DataBase.
	 * 
	 * @param packageName
	 *            the package name to check
	 * @return true if the package is listed.
	 */
	public boolean isPackageListed(final String packageName) {
		return packageNames.contains(packageName);
	}
}
