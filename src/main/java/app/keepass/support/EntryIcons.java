/*
 * Picks the icon bytes to show for an entry or a group, with decodeIcon turning the chosen bytes
 * into a Bitmap. resolveIcon tries several sources in turn: the element's own icon data, then a
 * custom icon found by UUID in the open session file's metadata, then the built-in icon for its
 * icon id from IconCache, and finally built-in icon 0.
 */
package app.keepass.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalvavio.keepasseditor.KeepassSession;
import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.KeePassFileElement;
import icons.IconCache;

import java.util.UUID;

public class EntryIcons {

    public static byte[] getEntryIcon(Entry entry) {
        byte[] returnIcon = resolveIcon(entry);
        return returnIcon;
    }

    public static byte[] getGroupIcon(Group group) {
        byte[] returnIcon = resolveIcon(group);
        return returnIcon;
    }

    private static byte[] resolveIcon(KeePassFileElement entity) {
        byte[] result = null;
        int iconId = -1;
        UUID customIconUuid = null;
        if (entity != null)
        {
            if (entity instanceof Group) {
                Group group = ((Group) entity);
                result = group.getIconData();
                customIconUuid = group.getCustomIconUuid();
                iconId = group.getIconId();

            } else if (entity instanceof Entry) {
                Entry entry = ((Entry) entity);
                result = entry.getIconData();
                customIconUuid = entry.getCustomIconUuid();
                iconId = entry.getIconId();
            } else {
                // Any other element type returns null and gets no fallback to icon 0.
                return result;
            }
            // The custom icon is used only when the element carries no icon data of its own and
            // every step from session file down to the icon is non-null.
            if (customIconUuid != null && result == null && KeepassSession.getFile() != null && KeepassSession.getFile().getMeta() != null &&
                    KeepassSession.getFile().getMeta().getCustomIcons() != null &&
                    KeepassSession.getFile().getMeta().getCustomIcons().getIconByUuid(customIconUuid) != null) {
                result = KeepassSession.getFile().getMeta().getCustomIcons().getIconByUuid(customIconUuid).getData();
            }
            // Negative icon ids skip this step and fall through to the default icon 0.
            if (result == null && iconId > -1) {
                result = IconCache.getIcon(iconId);
            }
            if (result == null) {
                result = IconCache.getIcon(0);
            }
        }

        // Null only for a null element or an unsupported element type.
        return result;
    }


    public static Bitmap decodeIcon(byte[] icon) {

        // A null array throws NullPointerException on icon.length. decodeByteArray returns null
        // for bytes it cannot decode.
        Bitmap decodedByte = BitmapFactory.decodeByteArray(icon, 0, icon.length);

        return decodedByte;
    }
}
