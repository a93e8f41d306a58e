/*
 * Navigation entry for backup and restore: it passes the BackupRestoreActivity class name to
 * NavigationTarget and supplies the nav_backup_restore title and db_backup_restore icon.
 */
package app.navigation;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.navigation.NavigationTarget;

public class BackupRestoreTarget extends NavigationTarget {
    public BackupRestoreTarget() {
        super("com.dalvavio.smsec.migration.BackupRestoreActivity");
    }

    @Override
    public int getTitleResId() {
        return R.string.nav_backup_restore;
    }

    @Override
    public int getIconDrawableId() {
        return R.drawable.db_backup_restore;
    }
}
