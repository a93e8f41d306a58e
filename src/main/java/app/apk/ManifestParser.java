/*
 * Scans a binary XML buffer and records marker flags found in its elements. The constructor makes
 * the buffer little-endian and shares it with a ChunkReader for string lookups. parseManifest
 * loads the string pool, finds the first chunk of type 0x0102, and moves the offset cursor through
 * start and end element records. For each named start element, readAttributes maps attribute names
 * to their record offsets, and scanElement tests element and attribute values to set fields of
 * ManifestFlags. The offset cursor and the inApplication flag are instance state shared across
 * these calls.
 */
package app.apk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final public class ManifestParser {

    /* --- Public nested dto class --------------------------------------- */

    public static class ManifestFlags {
        /**
         * Filled only by parseManifest and the methods it calls. Every flag except isUtf8 starts
         * false and is only ever set to true.
         */
        boolean hasPlaceholder = false;
        boolean isUtf8 = false;
        boolean missingVersionName = false;
        boolean isApktool = false;
        boolean hasRequestedPermission = false;
        boolean permissionInApplication = false;
        boolean duplicatePermission = false;
        boolean missingPermissionName = false;
        boolean isUserPresent = false;
        boolean isMediaScanFinished = false;
        boolean isHomeCategory = false;
        boolean hasSharedUserId = false;
        boolean hasExportedComponent = false;
        boolean hasEmptyString = false;
        boolean isMainAction = false;

        public boolean getMainAction() {
            return this.isMainAction;
        }

        public boolean getMediaScanFinished() {
            return this.isMediaScanFinished;
        }

        public boolean getExportedComponent() {
            return this.hasExportedComponent;
        }

        public boolean getDuplicatePermission() {
            return this.duplicatePermission;
        }

        public boolean getHomeCategory() {
            return this.isHomeCategory;
        }

        public boolean getRequestedPermission() {
            return this.hasRequestedPermission;
        }

        public boolean getEmptyString() {
            return this.hasEmptyString;
        }

        public boolean getApktool() {
            return this.isApktool;
        }

        public boolean getUserPresent() {
            return this.isUserPresent;
        }

        public boolean getSharedUserId() {
            return this.hasSharedUserId;
        }

        public boolean getPermissionInApplication() {
            return this.permissionInApplication;
        }

        public boolean getUtf8() {
            return this.isUtf8;
        }

        public boolean getMissingVersionName() {
            return this.missingVersionName;
        }
    }

    /* --- Private member data -------------------------------------------- */

    private final ByteBuffer buffer;
    /**
     * Built on the same buffer, so the little-endian order set in the constructor also applies to
     * its reads.
     */
    final ChunkReader reader;
    /**
     * Byte cursor over the XML records, moved forward by parseManifest and readAttributes.
     */
    private int offset = 0;

    /**
     * True from an application start element until its end element. uses-permission elements seen
     * in between set permissionInApplication.
     */
    private boolean inApplication = false;

    /* --- Methods -------------------------------------------------------- */

    ManifestParser(ByteBuffer buffer) {
        this.buffer = buffer;
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.reader = new ChunkReader(buffer);
    }

    private void scanElement(ManifestFlags flags, String name, String namespace, HashMap<String, Integer> attributes, List<String> permissions) {
        if ("application".equals(name)) {
            this.inApplication = true;
        }

        if ("manifest".equals(name)) {
            if (attributes.containsKey("sharedUserId")) {
                flags.hasSharedUserId = true;
            }

            if (!attributes.containsKey("versionName")) {
                flags.missingVersionName = true;
            }

            if (attributes.containsKey("platformBuildVersionName")) {
                // Attribute maps hold each record's start offset. The raw-value string index is at
                // +8, and when it is negative the int at +16 is turned into a decimal string
                // instead.
                int attrByteOffset = attributes.get("platformBuildVersionName");
                String value = reader.getString(attrByteOffset + 8);
                if (value == null) {
                    value = Integer.toString(buffer.getInt(attrByteOffset + 16));
                }

                if ("APKTOOL".equalsIgnoreCase(value)) {
                    flags.isApktool = true;
                }
            }
        }

        if ("uses-permission".equals(name)) {
            if (this.inApplication) {
                flags.permissionInApplication = true;
            }

            if (namespace != null) {
                flags.hasRequestedPermission = true;
            }

            // A missing name sets missingPermissionName. A name with no raw string is neither
            // counted nor compared.
            if (!attributes.containsKey("name")) {
                flags.missingPermissionName = true;
            } else {
                int attrByteOffset = attributes.get("name");
                String value = this.reader.getString(attrByteOffset + 8);
                if (value != null) {
                    // Linear search of the names already seen. The first occurrence is stored and
                    // later repeats only set the flag.
                    if (permissions.contains(value)) {
                        flags.duplicatePermission = true;
                    } else {
                        permissions.add(value);
                    }
                }
            }
        }

        if ("action".equals(name) && attributes.containsKey("name")) {
            int attrByteOffset = attributes.get("name");
            String value = this.reader.getString(attrByteOffset + 8);

            if ("android.intent.action.USER_PRESENT".equals(value)) {
                flags.isUserPresent = true;
            } else if ("android.intent.action.MEDIA_SCANNER_FINISHED".equals(value)) {
                flags.isMediaScanFinished = true;
            } else if ("android.intent.action.MAIN".equals(value)) {
                flags.isMainAction = true;
            }
        }

        if ("category".equals(name) && attributes.containsKey("name")) {
            int attrByteOffset = attributes.get("name");
            String value = this.reader.getString(attrByteOffset + 8);

            if ("android.intent.category.HOME".equals(value)) {
                flags.isHomeCategory = true;
            }
        }

        if (("activity".equals(name) || "service".equals(name)) && attributes.containsKey("name")) {
            int attrByteOffset = attributes.get("name");
            String value = this.reader.getString(attrByteOffset + 8);

            // Only a name with no raw string is checked. Its type word at +12 and data at +16 go
            // to isSystemReference.
            if (value == null) {
                int attrTypeVal = buffer.getInt(attrByteOffset + 12);
                int attrRawVal = buffer.getInt(attrByteOffset + 16);

                if (isSystemReference(attrTypeVal, attrRawVal)) {
                    flags.hasExportedComponent = true;
                }
            }
        }
    }

    private HashMap<String, Integer> readAttributes(ManifestFlags flags, int numAttributes) {
        HashMap<String, Integer> attributes = new HashMap<>();
        for (int i = 0; i < numAttributes; i++) {
            // Each attribute record is 20 bytes, with its name string index at +4. A later record
            // with the same name replaces the earlier map entry, and a record with no name is
            // skipped but its bytes are still passed over.
            String attrName = this.reader.getString(this.offset + 4);
            if (attrName != null) {
                if (attrName.isEmpty()) {
                    flags.hasEmptyString = true;
                }
                attributes.put(attrName, this.offset);
            }
            this.offset += 20;
        }
        return attributes;
    }

    ManifestFlags parseManifest() {
        ManifestParser.ManifestFlags flags = new ManifestParser.ManifestFlags();
        ArrayList<String> permissions = new ArrayList<>();

        // Must come before any getString call below, since getString uses the pool fields it sets.
        this.reader.initStringPool();

        int chunkHeaderSize = this.reader.findChunk(0x00000102);
        flags.isUtf8 = this.reader.isUtf8();

        // start parsing xml
        this.offset = chunkHeaderSize;
        // Each step reads one little-endian word holding the chunk type in its low 16 bits and the
        // header size in its high 16 bits. For example, 0x00100102 is type 0x0102 with a 16-byte
        // header. A word that matches no case moves the cursor one byte, so scanning resumes at
        // the next match.
        while (this.offset + 4 <= buffer.array().length) {
            int type = this.buffer.getInt(this.offset);
            if (type == 0x00100102) { // XML_START_ELEMENT
                String nsString = this.reader.getString(this.offset + 16); // ns
                String elementNameString = this.reader.getString(this.offset + 20); // name
                // Start element layout: namespace index at +16, name index at +20, attribute count
                // at +28, and attribute records from +36.
                int attrCount = this.buffer.getShort(this.offset + 28) & 0xFFFF;
                this.offset += 36;

                if (elementNameString != null) {
                    HashMap<String, Integer> attributes = this.readAttributes(flags, attrCount);
                    this.scanElement(flags, elementNameString, nsString, attributes, permissions);
                } else {
                    // A start element with no name still has its attributes passed over, 20 bytes
                    // each.
                    for (int i = 0; i < attrCount; i++) {
                        this.offset += 20;
                    }
                }
            } else if (type == 0x00100103) { // XML_END_ELEMENT
                String elementNameString = this.reader.getString(this.offset + 20);
                if ("application".equals(elementNameString)) {
                    this.inApplication = false;
                }
                // End element records are 24 bytes, and leaving application clears inApplication.
                this.offset += 24;
            } else if (type == 0x00100101) { // XML_END_NAMESPACE
                break;
            } else {
                this.offset++;
            }
        }
        return flags;
    }

    /**
     * True when the raw value lies in resource package 0x7f and bit 0x01000000 of the type word is set.
     */
    public static boolean isSystemReference(int rawTypeId, int resourceId) {
        // The shift keeps the sign, so 0x7F010005 gives 0x7F and matches. A top byte of 0x80 or
        // more gives a negative value and never matches.
        return (resourceId >> 24) == 0x7F && (rawTypeId & 0x01000000) == 0x01000000;
    }
}
