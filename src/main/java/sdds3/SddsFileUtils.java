/*
 * Unpacks SDDS3 package archives and supplies the app-private directories they belong in.
 * extractPackage walks the ZIP entries and skips any that would land outside the destination. It
 * writes each file along one of three paths: AES-marked entries are decrypted with
 * BasicSettingsEntry and then decoded by decompressStream, using the method that
 * parseCompressionMethod finds in the extra field; LZMA entries go through decompressStream's own
 * header handling; all other entries are decoded by the ZipFile. cleanVdlDirectory empties a
 * directory while keeping the directory itself.
 */
package sdds3;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Optional;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import logging.TraceLog;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.archivers.zip.ZipMethod;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.deflate64.Deflate64CompressorInputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.io.FileUtils;
import org.tukaani.xz.LZMAInputStream;

public class SddsFileUtils {

    private final Context context;

    /**
     * Shared by every DEFLATED stream; it is only read, so one array holding a single zero byte
     * serves all of them.
     */
    private static final byte[] emptyBuffer = new byte[1];

    public SddsFileUtils (Context context) {
        this.context = context;
    }

    /**
     * Deletes every child of the directory, recursing into subdirectories, but keeps the directory
     * itself. FileUtils.deleteQuietly ignores failures, so entries that cannot be deleted are left
     * without notice. listFiles returns null on an I/O error, and in that case nothing is deleted.
     */
    public static void cleanVdlDirectory (File directory) {
        if (!directory.isDirectory()) {
            TraceLog.logWarnWithTag("SDDS3FileUtils",
                    "cleanVdlDirectory called with file object not pointing at a directory: " + directory.getAbsolutePath());
            return;
        }

        Optional.ofNullable(directory.listFiles()).ifPresent(files -> Arrays.stream(files).forEach(FileUtils::deleteQuietly));
    }

    /**
     * Wraps the raw input in a decoder for the given ZIP method; the caller owns the returned
     * stream and must close it. Methods outside the five handled cases are logged and rejected
     * with an IOException that has no message.
     */
    public static InputStream decompressStream (InputStream in, ZipMethod method) throws IOException {
        switch (method) {
            case STORED:
                // well, that's easy...
                return new BufferedInputStream (in);

            case DEFLATED:
                // InflaterInputStream ends only an Inflater that it created itself, so this one,
                // passed in from outside, is ended in the overridden close. The finally block
                // frees its native memory even when super.close throws.
                Inflater inflater = new Inflater (true);
                // append one zero byte after the input for the nowrap inflater
                return new InflaterInputStream (new SequenceInputStream (in, new ByteArrayInputStream (emptyBuffer)), inflater) {
                    @Override
                    public void close() throws IOException {
                        try {
                            super.close();
                        } finally {
                            inflater.end ();
                        }
                    }
                };

            case BZIP2:
                return new BZip2CompressorInputStream (in);

            case ENHANCED_DEFLATED:
                return new Deflate64CompressorInputStream (in);

            case LZMA:
                // the stream starts with a 9-byte header:
                // two 2-byte fields, the properties byte and the dictionary size

                // skip: 2 bytes
                // skip: 2 bytes
                byte[] dateAndSixBytes = new byte[2];
                in.read(dateAndSixBytes);

                // available: 1 byte (config value)
                byte[] configByte = new byte[1];
                in.read (dateAndSixBytes);
                in.read (configByte);

                // available: 4 bytes (dictionary size)
                byte[] dictionarySizeBytes = new byte[4];
                in.read(dictionarySizeBytes);

                // The four size bytes are little-endian: 00 00 10 00 gives 0x00100000, a 1 MiB
                // dictionary.
                int dictionarySize = ByteBuffer.wrap(dictionarySizeBytes)
                        .order(ByteOrder.LITTLE_ENDIAN).getInt();

                // Here -1 declares the uncompressed size unknown. The properties byte and the
                // dictionary size read above configure the decoder, which then reads the
                // compressed data that follows the header bytes.
                return new LZMAInputStream(in, -1, configByte[0], dictionarySize);

            default:
                TraceLog.logWarnWithTag ("SDDS3FileUtils",  "Encountered file with not supported compression method " + method);
                throw new IOException();
        }
    }

    /**
     * Context.getDir creates the directory when it does not exist yet; static synchronized makes
     * callers take turns on the class lock.
     */
    public static synchronized String getSddsDir(Context context) {
        return context.getDir("sdds", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Plain concatenation with no normalisation: "vdl/a.bin" becomes the sdds directory path, a
     * separator, and then "vdl/a.bin".
     */
    public String resolveSddsPath (String vdlRelativePath) {
        return getSddsDir(context) + File.separator + vdlRelativePath;
    }

    public String getNetworkSecDir() {
        return context.getDir("networksec", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Finds the compression method of an AES-marked entry in its extra field. It falls back to
     * LZMA when the field is null, shorter than 11 bytes, or has no 0x9901 block. Each block is a
     * 2-byte ID and a 2-byte little-endian length, followed by that many data bytes.
     */
    protected ZipMethod parseCompressionMethod (byte[] extraData) {
        if (extraData == null) {
            // no extra data: default to LZMA
            return ZipMethod.LZMA;
        }

        // minimal parser for the extra field data

        int start = 0;
        int position = start;
        int totalLen = extraData.length;

        ZipMethod defaultOption = ZipMethod.LZMA;
        int defaultMethodValue = defaultOption.getCode();

        boolean found = false;
        // walk the extra data blocks by header ID and data length
        // stop at header ID 0x9901, which holds the compression method at offset 9
        while (position <= totalLen - 11) {
            // ID 0x9901 is stored little-endian as 01 99. Offset 9 in that block follows the ID,
            // length, vendor version, vendor ID and key strength. The loop bound keeps position +
            // 11 within the array length, so the 2-byte read there cannot overrun.
            boolean id0 = extraData[position] == 0x01;
            boolean id1 = extraData[position+1] == (byte) 0x99;

            if (id0 && id1) {
                found = true;
                position += 9;
                break;
            }

            // Not the wanted block, so skip the ID, then the length field, then len data bytes.
            // For a block 0A 00 04 00 followed by four data bytes, position moves from 0 to 8,
            // which is the start of the next block.
            position += 2;

            short len = ByteBuffer.wrap(extraData, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            position += 2;

            position += len;
        }

        if (found) {
            // Reads the 2-byte little-endian method code at offset 9 of the block; the bytes 08 00
            // give code 8, which maps to DEFLATED.
            int option = ByteBuffer.wrap(extraData, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            return ZipMethod.getMethodByCode(option);
        }
        else {
            // default value: LZMA
            return ZipMethod.getMethodByCode(defaultMethodValue);
        }
    }


    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. A
     * separator is added before the prefix test, so that a base of "/data/pkg" does not accept
     * "/data/pkg2/x". The base itself also counts as inside.
     */
    private static boolean isInsideDirectory(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Extracts every entry of the archive into destDirName and uses pwd only for AES-marked
     * entries. Any IOException ends the whole extraction and is only logged, and files already
     * written stay in place. An InvalidKeyException from decryption skips just that one entry.
     */
    public void extractPackage(String zipFileName, String pwd, String destDirName) {
        try (ZipFile zipFile = new ZipFile(zipFileName)) {

            TraceLog.logInfoWithTag("SDDS3FileUtils", "Extracting package " + zipFileName);
            // Appending "." makes baseDir's canonical form the destination directory itself, which
            // is the base for the containment check.
            File baseDir = new File(destDirName, ".");
            Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();
            while (entries.hasMoreElements()) {
                ZipArchiveEntry entry = entries.nextElement();
                TraceLog.logDebugWithTag("SDDS3FileUtils", "Extracting file " + entry.getName());
                File destDir = new File(destDirName, entry.getName());
                // An entry name such as "../x" resolves outside destDirName, so it is skipped
                // rather than written.
                if (!isInsideDirectory(baseDir, destDir)) {
                    TraceLog.logWarnWithTag("SDDS3FileUtils", "Skipping entry outside of destination directory: " + entry.getName());
                    continue;
                }
                if (entry.isDirectory()) {
                    destDir.mkdirs();
                } else {
                    ZipMethod compressionMethod = ZipMethod.getMethodByCode(entry.getMethod());
                    Optional.ofNullable(destDir.getParentFile()).ifPresent(File::mkdirs);
                    if (compressionMethod == ZipMethod.AES_ENCRYPTED) {
                        File parentDir = destDir.getParentFile();
                        if (parentDir != null)
                            parentDir.mkdirs();

                        try {
                            // The raw stream holds the still-encrypted bytes, sized by the
                            // compressed size. After decryption the data is still compressed, with
                            // the method recorded in the extra field; the entry's own method only
                            // marks it as AES.
                            byte[] encryptedBytes = new byte[(int) entry.getCompressedSize()];
                            zipFile.getRawInputStream(entry).read(encryptedBytes);
                            BasicSettingsEntry bse = new BasicSettingsEntry();
                            byte[] decryptedBytes = bse.decrypt(pwd, encryptedBytes);
                            byte[] extraData = entry.getExtra();
                            compressionMethod = parseCompressionMethod (extraData);

                            try (InputStream decryptedAndDecompressedStream = decompressStream(new ByteArrayInputStream(decryptedBytes), compressionMethod);
                                 OutputStream out = new FileOutputStream(destDir)) {
                                IOUtils.copy(decryptedAndDecompressedStream, out);
                            }
                        } catch (InvalidKeyException e) {
                            TraceLog.logErrorWithTagAndThrowable("SDDS3FileUtils", "Failed to parse supplement data", e);
                        }
                    }
                    else if (ZipMethod.getMethodByCode(entry.getMethod()) == ZipMethod.LZMA) {
                        // Raw bytes are passed in, so decompressStream's LZMA branch reads the
                        // 9-byte header itself before decoding.
                        try (InputStream lzmaDecompressionStream = decompressStream(zipFile.getRawInputStream(entry), ZipMethod.LZMA);
                             OutputStream out = new FileOutputStream(destDir)) {
                            IOUtils.copy (lzmaDecompressionStream, out);
                        }
                    }
                    else {
                        // Every other method is decoded by commons-compress's ZipFile.
                        try (InputStream in = zipFile.getInputStream(entry);
                             OutputStream out = new FileOutputStream(destDir)) {
                            IOUtils.copy(in, out);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // The error is only logged and the method returns normally, so a caller cannot tell a
            // failed extraction from a successful one.
            TraceLog.logErrorWithTagAndThrowable("SDDS3FileUtils", "unzipping for file " + zipFileName +" failed", e);
        }
    }
}
