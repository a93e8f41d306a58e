/*
 * Defines the sections of the spam list as an enum. Each constant carries a fixed position, a
 * string resource id for its title and a menu resource id for its context menu; CONTACT uses the
 * contact-specific menu and the other two share the generic one.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.numberlist;

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;

public class ListSectionType {

    public enum SectionType {
        PHONE_NUMBER(0, SpamProtectionResources.StringIds.section_phone_number,
                SpamProtectionResources.MenuRes.spam_item_context_menu), CONTACT(1,
                SpamProtectionResources.StringIds.section_contacts,
                SpamProtectionResources.MenuRes.spam_item_context_menu_contact), CONTACT_GROUP(2,
                SpamProtectionResources.StringIds.section_contact_groups,
                SpamProtectionResources.MenuRes.spam_item_context_menu);

        /**
         * Position is set per constant (0, 1, 2) and is stored separately from ordinal().
         */
        private final int mPos;
        private final int mDisplayName;
        private final int mContextMenu;

        private SectionType(int pos, int displayNameId, int contextMenu) {
            mPos = pos;
            mDisplayName = displayNameId;
            mContextMenu = contextMenu;
        }

        public int getDisplayNameResourceId() {
            return mDisplayName;
        }


        /**
         * Returns the position of this section.
         */
        public int getPosition() {
            return mPos;
        }

        public int getContextMenu() {
            return mContextMenu;
        }
    }
}
