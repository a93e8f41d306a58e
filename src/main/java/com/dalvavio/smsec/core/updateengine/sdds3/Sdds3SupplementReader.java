/*
 * Checks remote hosts for new supplement index files, verifies and parses them, then downloads,
 * checks and unpacks each package they list. checkForUpdates drives the whole flow.
 * downloadSupplementIndex fetches an index using If-Modified-Since. readSupplementList reads the
 * index header, may decrypt and decompress its body, and verifies the trailing signatures before
 * handing the body to parseSupplements. parseSupplements builds ManifestEntry objects and records
 * each package's sha256 in a shared map, which downloadFile later checks, so an index must be
 * parsed before its packages are downloaded. VDL packages go through installSupplement and
 * switchSavData, while NP packages are unpacked into the network folder; the entry store is open
 * only between the start and end of checkForUpdates.
 */
package com.dalvavio.smsec.core.updateengine.sdds3;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.security.CertificateChain;
import app.security.CertificateVerifier;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.sav.SavEnginePool;
import com.dalvavio.smsec.core.sav.SavException;
import com.dalvavio.smsec.core.sav.SavFolders;
import com.dalvavio.smsec.core.updateengine.UpdateEngineException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import logging.TraceLog;

import notification.NotificationDataLoader;

import org.apache.commons.compress.archivers.zip.ZipMethod;
import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import sdds3.Decryptor;
import sdds3.EntryStore;
import sdds3.ManifestEntry;
import sdds3.SddsFileUtils;
import sdds3.SddsRemoteConfig;

import work.PeriodicWorkStore;

/**
 * State lives in fields of the instance; mPackageSha256 only grows and is overwritten per
 * filename, so it carries hashes from every index parsed by this instance.
 */
public class Sdds3SupplementReader {

    /**
     * Records installed manifest entries. parseSupplements asks it whether a newer version is
     * already stored, and the install paths save an entry only after its package was handled;
     * checkForUpdates opens it before use and closes it afterwards.
     */
    private final EntryStore mEntryStore;
    private final SddsFileUtils mSddsFileUtils;
    private final Context mAppContext;
    /**
     * Supplies the list of hosts, tried in array order by both download methods, and the paths of
     * the VDL and NP index files.
     */
    private final SddsRemoteConfig mSddsRemoteConfig;
    /**
     * Maps a package filename to the sha256 attribute read from the index; downloadFile compares
     * the digest of a download against it, and a missing or blank value skips that comparison.
     */
    private final Map<String, String> mPackageSha256 = new HashMap<>();

    /**
     * Only UPDATE_AVAILABLE leads to parsing the index; UPDATE_ERROR from either index stops the
     * finished broadcast in checkForUpdates, while NO_UPDATE_AVAILABLE does not.
     */
    protected enum DownloadResults{
        UPDATE_AVAILABLE,
        NO_UPDATE_AVAILABLE,
        UPDATE_ERROR
    }

    /**
     * The constructor holds references to some singletons and initializes  other classes reusable
     * across different tasks.
     *
     * @param context The application context
     */
    public Sdds3SupplementReader(Context context) {
        // The application context is kept so that the helpers built here, which outlive a single
        // call, are not bound to a shorter-lived context handed in.
        mAppContext = context.getApplicationContext();
        mSddsRemoteConfig = SddsRemoteConfig.getInstance(context);
        mSddsFileUtils = new SddsFileUtils(mAppContext);
        mEntryStore = new EntryStore(mAppContext);
    }

    /**
     * Reads each tag on the manifest entry object
     *
     * @param tags The xml element that contains the tag data
     * @param entry The entry on which the tag data needs to be added
     */
    private void readTags(Element tags, ManifestEntry entry) {
        // Walks the element children of a tags element; each child's name attribute and its own
        // children set the tag value and flags that parseSupplements later filters on.
        NodeList tagsList = tags.getChildNodes();
        for (int i = 0; i < tagsList.getLength(); i++) {
            if (tagsList.item(i) instanceof Element) {
                Element tag = (Element) tagsList.item(i);
                // Each tag overwrites the previous value, so with several tags only the last name
                // is kept; parseSupplements compares this value with LATEST and NEXT.
                entry.setManifestMd5(tag.getAttribute("name"));

                NodeList property = tag.getChildNodes();
                // This loop can only switch the complete and enabled flags on, never off;
                // parseSupplements keeps an entry on isComplete for release builds and on
                // isEnabled for development builds.
                for (int j = 0; j < property.getLength(); j++) {
                    if (property.item(j) instanceof Element) {
                        Element item = (Element) property.item(j);
                        switch (item.getAttribute("name")) {
                            case "":
                                entry.setComplete(true);
                                break;
                            case "0":
                                entry.setEnabled(true);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses a byte array into a X509Certificate object.
     *
     * @param bytesCert The DER encoded X509Certificate data
     * @return The X509Certificate object
     */
    public static X509Certificate parseCertificate(byte[] bytesCert) {
        // Null or zero-length input returns null before any certificate factory is created.
        if (bytesCert != null && bytesCert.length != 0) {
            Certificate cert = null;
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("");
                InputStream in = new ByteArrayInputStream(bytesCert);
                cert = certificateFactory.generateCertificate(in);
            } catch (CertificateException e) {
                TraceLog.logWarnWithTagAndThrowable("SDDS3Reader", "Failed to parse certificate", e);
            }

            // instanceof is false for null, so this single check covers both a parse failure,
            // already logged, and a certificate that is not X.509; callers see null in either
            // case.
            if (!(cert instanceof X509Certificate)) {
                return null;
            }

            return (X509Certificate) cert;
        } else {
            return null;
        }
    }

    /**
     * Read and parse a certificate chain out of the provided stream.
     *
     * @param inputStream A stream to read from
     * @param totalLength The total length of the given file/stream
     * @param headerLength The length of the conf fields
     * @return The parsed certificate chain
     * @throws IOException If the stream fails to be read from
     */
    private CertificateChain readSignature(FileInputStream inputStream, long totalLength, int headerLength) throws IOException {
        // The block read here is a 4-byte little-endian total length, a 2-byte algorithm id, a
        // 2-byte signature data length, the signature data, a 2-byte leaf certificate length, the
        // leaf certificate, then 2-byte-length-prefixed intermediate certificates until the total
        // is used up.
        int signatureLength = readLittleEndianInt(inputStream, 4);
        // The declared length must fit in what remains of the file after the header and this
        // 4-byte field; for a 2000-byte file with a 100-byte header the largest allowed value is
        // 1896.
        if (signatureLength < 0 || signatureLength > totalLength - headerLength - 4) {
            TraceLog.logErrorWithTag("SDDS3Reader", "Signature does not fit into file bounds");
            return null;
        } else {
            int algorithmId = readLittleEndianInt(inputStream, 2);
            // Any id other than 8 is rejected, and the rest of the block (the length minus the 2
            // id bytes already read) is consumed so the caller's loop can continue at the next
            // signature.
            if (algorithmId != 8) {
                TraceLog.logErrorWithTag("SDDS3Reader", "Signature algorithm id is not sha384 and therefore this signature is ignored");
                inputStream.read(new byte[signatureLength - 2]);
                return null;
            } else {
                int signatureDataLength = readLittleEndianInt(inputStream, 2);
                // Takes off the 6 bytes of fixed fields: algorithm id, data length and certificate
                // length. For a declared length of 1000 this leaves 994; after 512 data bytes 482
                // remain, and a 400-byte certificate leaves 82 for intermediates.
                signatureLength = signatureLength - 6;
                if (signatureLength < signatureDataLength) {
                    TraceLog.logErrorWithTag("SDDS3Reader", "Signature data does not fit into signature bounds");
                    return null;
                } else {
                    byte[] signatureData = readBytes(inputStream, signatureDataLength);
                    signatureLength -= signatureDataLength;
                    int certificateLength = readLittleEndianInt(inputStream, 2);
                    signatureLength -= certificateLength;
                    // What remains after the leaf certificate is the space for intermediate
                    // certificates, each preceded by its own 2-byte length.
                    if (signatureLength < 0) {
                        TraceLog.logErrorWithTag("SDDS3Reader", "Signature cert does not fit into signature bounds");
                        return null;
                    } else {
                        byte[] signatureCertData = readBytes(inputStream, certificateLength);
                        X509Certificate cert = parseCertificate(signatureCertData);
                        if (cert == null) {
                            TraceLog.logErrorWithTag("SDDS3Reader", "X590 certificate parsing failed");
                            // The leaf bytes were already consumed, so only the intermediate part
                            // is skipped here to keep the stream aligned with the next signature
                            // block.
                            inputStream.read(new byte[signatureLength]);
                            return null;
                        } else {
                            List<X509Certificate> certificateChain = new ArrayList<>();
                            // Each round takes off the 2-byte prefix and the certificate length;
                            // with 82 bytes left and one 80-byte intermediate, 82 - 2 - 80 = 0
                            // ends the loop. Intermediates that fail to parse are dropped rather
                            // than failing the signature.
                            while (signatureLength > 0) {
                                int intermediateCertificateLength = readLittleEndianInt(inputStream, 2);
                                signatureLength = signatureLength - 2;
                                signatureLength = signatureLength - intermediateCertificateLength;
                                byte[] intermediateCertificateData = readBytes(inputStream, intermediateCertificateLength);
                                X509Certificate intermediateCertificate = parseCertificate(intermediateCertificateData);
                                if (intermediateCertificate != null) {
                                    certificateChain.add(intermediateCertificate);
                                }
                            }

                            // readSupplementList verifies the signature data with the leaf
                            // certificate and checks the chain against a bundled root certificate.
                            return new CertificateChain(signatureData, cert, certificateChain);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands the smsec.properties file of the supplement folder, if present, to the notification
     * data loader.
     */
    private void refreshNotificationData() {
        // A missing properties file does nothing, and a load failure is only logged, so a failure
        // here never affects the result of an install.
        File supDir = getSupplementFolder();
        File smsecPropertiesFile = new File(supDir, "smsec.properties");
        if (smsecPropertiesFile.exists()) {
            try {
                Context ctx = this.mAppContext;
                NotificationDataLoader.saveNotificationFile(ctx, smsecPropertiesFile);
            } catch (IOException e) {
                TraceLog.logErrorWithTagAndThrowable("SDDS3Reader", "updateNotificationData failed", e);
            }
        }
    }

    /**
     * Host and target are joined as given, so the separator has to come from one of them; the
     * package targets built in downloadFile start with a slash. Being protected, the connection
     * creation can be replaced by a subclass.
     */
    protected HttpURLConnection openConnection2(String host, String target) throws IOException {
        TraceLog.logDebugWithTag("SDDS3Reader", "Creating connection to: " + host + target);
        URL url = new URL(host + target);
        return (HttpURLConnection)url.openConnection();
    }

    /**
     * Decompresses a supplement byte array and returns the containing raw xml.
     *
     * @param data The compressed data
     * @return The raw xml data as byte array
     */
    protected byte[] decompress(byte[] data) {
        // Returns null when reading fails; readSupplementList passes that on to parseSupplements,
        // which logs and returns an empty list.
        byte[] uncompressed = null;
        InputStream decompressed = null;
        try (InputStream inputStream = new ByteArrayInputStream(data)) {
            // The read chunk is sized from the input. For 1009 input bytes the length is 1000 and
            // the chunk is 10000 bytes; for 500 bytes, or any input of 9 bytes or fewer, it is
            // 8192. Output size is not limited by this, because the ByteArrayOutputStream grows as
            // needed.
            int length = data.length - 9;
            int bufferSize = length > 800 ? length * 10 : 8192;
            byte[] buffer = new byte[bufferSize];
            // The LZMA stream is created inside the try body and is not a resource of it, so it is
            // closed separately in the finally block, while try-with-resources closes the byte
            // array stream.
            decompressed = SddsFileUtils.decompressStream(inputStream, ZipMethod.LZMA);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int readBytes;
            while ((readBytes = decompressed.read(buffer)) != -1) {
                out.write(buffer, 0, readBytes);
            }
            uncompressed = out.toByteArray();
        } catch (IOException e) {
            TraceLog.logWarnWithTagAndThrowable("SDDS3Reader", "Decompressing of supplement failed", e);
        } finally {
            if (decompressed != null) {
                try {
                    decompressed.close();
                } catch (IOException e) {
                    TraceLog.logErrorWithTagAndThrowable("SDDS3Reader", "Closing streams for supplement decompression failed", e);
                }
            }
        }

        return uncompressed;
    }

    /**
     * Downloads a VDL package, extracts it into the supplement folder and switches the SAV engine
     * to the new data.
     *
     * @param manifest The package to install
     * @param removeOldVdlPackages Whether the supplement folder is cleaned before extracting
     * @return {@code false} if the download or switching to the new data failed, {@code true} otherwise
     */
    protected boolean installSupplement(ManifestEntry manifest, boolean removeOldVdlPackages) {

        boolean success = true;
        // A failed download returns false before the supplement folder is touched, so existing
        // data stays in place.
        if (downloadFile(manifest.getFilename(), SddsFileUtils.getSddsDir(mAppContext))) {
            File supplementFolder = getSupplementFolder();
            String folder = supplementFolder.getAbsolutePath();
            if (removeOldVdlPackages) {
                // Cleaning happens before extraction so old VDL files do not sit next to the new
                // ones that the engine reloads.
                SddsFileUtils.cleanVdlDirectory(supplementFolder);
            }

            String bundleFile = mSddsFileUtils.resolveSddsPath(manifest.getFilename());
            String extractionTarget = FilenameUtils.removeExtension(manifest.getFilename());
            mSddsFileUtils.extractPackage(bundleFile, extractionTarget, folder);
            // After a successful switch the folder is looked up again, and the package is
            // extracted a second time into whatever getDataFolder now returns. The entry is saved
            // only after that, so a failed switch leaves the store unchanged and the package is
            // offered again by the next index.
            if (switchSavData()) {
                supplementFolder = getSupplementFolder();
                folder = supplementFolder.getAbsolutePath();
                if (removeOldVdlPackages) {
                    SddsFileUtils.cleanVdlDirectory(supplementFolder);
                }
                mSddsFileUtils.extractPackage(bundleFile, extractionTarget, folder);
                mEntryStore.saveManifestEntry(manifest);
            } else {
                // switchSavData has already switched back by this point; supplementFolder still
                // names the folder the new package was extracted into, and that folder is cleared.
                if (removeOldVdlPackages) {
                    TraceLog.logWarnWithTag("SDDS3Reader", "Switching SAV Engine folders failed! Cleaning up corrupt vdl data");
                    SddsFileUtils.cleanVdlDirectory(supplementFolder);
                }
                success = false;
            }
            // The downloaded bundle is removed in both branches once the download itself
            // succeeded.
            File f = new File(bundleFile);
            //noinspection ResultOfMethodCallIgnored
            f.delete();
        } else {
            success = false;
        }
        return success;
    }

    /**
     * Method for downloading the supplement or network protection lists.
     *
     * @param location The URL of the supplement resource to download
     * @param destination The path and filename the file should be downloaded to
     * @param timeStampPreference The preference where the last modified time stamp should be saved to
     * @return The result of the download
     */
    protected DownloadResults downloadSupplementIndex(String location, String destination, SmSecPreferences.Preferences timeStampPreference) {
        // A stored 0, which checkForUpdates writes after a failed package download, makes
        // HttpURLConnection send no If-Modified-Since header, so the full index is fetched again.
        long lastModified = SmSecPreferences.getInstance(mAppContext).getLong(timeStampPreference);
        File file = new File(destination);
        FileOutputStream f = null;
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            int response = 0;
            String[] hosts = mSddsRemoteConfig.getHostUrls();
            int i = 0;
            // Hosts are tried in order until one answers 200. An unknown host is skipped, and any
            // other status moves on to the next host; a 304 from any host ends the whole call at
            // once. Other IO errors from connecting leave the loop and are handled by the catch
            // blocks below.
            while (response != HttpURLConnection.HTTP_OK && i < hosts.length) {
                try {
                    conn = openConnection2(hosts[i], location);
                    conn.setUseCaches(false);
                    conn.setDefaultUseCaches(false);
                    conn.setAllowUserInteraction(false);
                    conn.setIfModifiedSince(lastModified);
                    conn.setRequestMethod("GET");
                    conn.setInstanceFollowRedirects(true);
                    conn.connect();
                } catch(UnknownHostException uhe){
                    TraceLog.logInfoWithTag("SDDS3Reader", "host: " + hosts[i] + " does not exist");
                    i++;
                    continue;
                }
                response = conn.getResponseCode();
                if (response == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    TraceLog.logDebugWithTag("SDDS3Reader", "No new supplement since last check at " + lastModified);
                    return DownloadResults.NO_UPDATE_AVAILABLE;
                }
                i++;
            }
            // With no hosts, or only unknown hosts, response stays 0 and the call ends with
            // UPDATE_ERROR; otherwise the status of the last host tried is logged.
            if (response != HttpURLConnection.HTTP_OK) {
                TraceLog.logWarnWithTag("SDDS3Reader", "Https request failed StatusCode:" + response + " for URL " + location);
                return DownloadResults.UPDATE_ERROR;
            }
            f = new FileOutputStream(file);
            in = conn.getInputStream();
            byte[] buffer = new byte[4096];
            int len = in.read(buffer);
            while (len != -1) {
                f.write(buffer, 0, len);
                len = in.read(buffer);
            }
            // The timestamp is stored only after the whole body was written. getLastModified
            // yields 0 when the server sends no Last-Modified header, which means the next check
            // sends no If-Modified-Since.
            SmSecPreferences.getInstance(mAppContext).putLong(timeStampPreference, conn.getLastModified());
            return DownloadResults.UPDATE_AVAILABLE;
        } catch (MalformedURLException e) {
            TraceLog.logErrorWithTagAndThrowable("SDDS3Reader", "Malformed url", e);
            return DownloadResults.UPDATE_ERROR;
        } catch (ProtocolException e) {
            TraceLog.logErrorWithTagAndThrowable("SDDS3Reader", "Unknown Protocol", e);
            return DownloadResults.UPDATE_ERROR;
        } catch (FileNotFoundException e) {
            TraceLog.logWarnWithTagAndThrowable("SDDS3Reader", "Opening file for writing failed " + destination, e);
            return DownloadResults.UPDATE_ERROR;
        } catch (IOException e) {
            TraceLog.logWarnWithTagAndThrowable("SDDS3Reader", "Https request failed for URL " + location, e);
            return DownloadResults.UPDATE_ERROR;
        } finally {
            try {
                if (f != null) {
                    f.close();
                }
                if (in != null) {
                    in.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                TraceLog.logErrorWithTagAndThrowable("SDDS3Reader", "Failure at closing streams", e);
            }
        }
    }

    /**
     * Downloads a file and stores it to the given destination
     *
     * @param fileName      The filename of the file to download
     * @param dirDestination The path of the directory the file should be downloaded to
     *
     * @return {@code true} if the download was successful, {@code false} if not
     */
    protected boolean downloadFile(String fileName, String dirDestination) {
        // The file lands at dirDestination/fileName, and the request path is /package/ followed by
        // the same name.
        File file = new File(dirDestination + "/" + fileName);
        String target = "/package/" + fileName;
        int response = 0;
        FileOutputStream f = null;
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            String[] hosts = mSddsRemoteConfig.getHostUrls();
            int i = 0;
            // This uses the same host order and skipping as downloadSupplementIndex, but sends no
            // If-Modified-Since, so only a 200 counts and every other status moves on to the next
            // host.
            while (response != HttpURLConnection.HTTP_OK && i < hosts.length) {
                try {
                    conn = openConnection2(hosts[i], target);
                    conn.setUseCaches(false);
                    conn.setDefaultUseCaches(false);
                    conn.setAllowUserInteraction(false);
                    conn.setRequestMethod("GET");
                    conn.setInstanceFollowRedirects(true);
                    conn.connect();
                } catch(UnknownHostException uhe){
                    TraceLog.logInfoWithTag("SDDS3Reader", "host: " + hosts[i] + " does not exist");
                    i++;
                    continue;
                }
                response = conn.getResponseCode();
                i++;
            }
            if (response != HttpURLConnection.HTTP_OK) {
                TraceLog.logWarnWithTag("SDDS3Reader", "Https request failed StatusCode:" + response + " for URL " + target);
                return false;
            }

            // The digest is updated chunk by chunk while the file is written, so the download is
            // checked without reading the file a second time.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            f = new FileOutputStream(file);
            in = conn.getInputStream();
            byte[] buffer = new byte[4096];
            int len = in.read(buffer);
            while (len != -1) {
                f.write(buffer, 0, len);
                digest.update(buffer, 0, len);
                len = in.read(buffer);
            }
            // The expected hash comes from the most recently parsed index for this filename. A
            // missing or blank value accepts the download. The comparison ignores case and
            // surrounding spaces, since toHex gives lowercase digits.
            String expectedSha = mPackageSha256.get(fileName);
            if (expectedSha != null && !expectedSha.trim().isEmpty()
                    && !expectedSha.trim().equalsIgnoreCase(toHex(digest.digest()))) {
                TraceLog.logErrorWithTag("SDDS3Reader", "sha256 of downloaded package does not match manifest: " + fileName);
                // The stream is closed before the delete so the file is no longer held open; the
                // second close in finally has no effect on an already closed FileOutputStream.
                f.close();
                //noinspection ResultOfMethodCallIgnored
                file.delete();
                return false;
            }
            return true;
        } catch (MalformedURLException e) {
            TraceLog.logErrorWithTagAndThrowable("SDDS3Reader", "Malformed url", e);
            return false;
        } catch (ProtocolException e) {
            TraceLog.logErrorWithTagAndThrowable("SDDS3Reader", "Unknown Protocol", e);
            return false;
        } catch (FileNotFoundException e) {
            TraceLog.logWarnWithTagAndThrowable("SDDS3Reader", "Opening file for writing failed " + dirDestination, e);
            return false;
        } catch (NoSuchAlgorithmException e) {
            TraceLog.logErrorWithTagAndThrowable("SDDS3Reader", "sha256 not available", e);
            return false;
        } catch (IOException e) {
            TraceLog.logWarnWithTagAndThrowable("SDDS3Reader", "Https request failed for URL " + target, e);
            return false;
        } finally {
            try {
                if (f != null) {
                    f.close();
                }
                if (in != null) {
                    in.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                TraceLog.logErrorWithTagAndThrowable("SDDS3Reader", "Failure at closing streams", e);
            }
        }
    }

    /**
     * Reads a specific amount of bytes from a FileInputStream and returns the bytes as byte
     * array.
     *
     * @param inputStream The input stream to read from
     * @param length The number of bytes to read
     * @return The read bytes from the stream
     * @throws IOException If stream fails to be read from
     */
    private static String toHex(byte[] bytes) {
        // Writes two lowercase hex digits per byte, high nibble first: the byte 0xAB (stored as
        // -85) gives (b >> 4) & 0xF = 10, which is 'a', and b & 0xF = 11, which is 'b'; masking
        // drops the sign extension from the shift.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /**
     * Returns a buffer of exactly length bytes filled by a single read call. A negative length
     * throws NegativeArraySizeException, so readSignature checks lengths before calling this where
     * it can.
     */
    public byte[] readBytes(FileInputStream inputStream, int length) throws IOException {
        byte[] buffer = new byte[length];
        inputStream.read(buffer);
        return buffer;
    }

    /**
     * Reads bytes from a FileInputStream and parses them as integer. The bytes are provided in
     * little-endian format.
     *
     * @param inputStream The input stream to read from
     * @param length The number of bytes to read from the stream, has to be <= 4
     * @return The parsed integer
     * @throws IOException If stream fails to be read from
     */
    public int readLittleEndianInt(FileInputStream inputStream, int length) throws IOException {
        // Shorter fields are copied into a 4-byte buffer with zero high bytes, so 2-byte values
        // come out unsigned: bytes 0x34 0x12 give 0x1234 = 4660, and 0xFF 0xFF gives 65535. Only a
        // full 4-byte read can produce a negative value, which readSignature rejects. Length must
        // be at least 1, because buffer[0] is always copied.
        byte[] buffer = new byte[length];
        inputStream.read(buffer);
        if (length < 4) {
            byte[] extendedBuffer = new byte[4];
            extendedBuffer[0] = buffer[0];
            extendedBuffer[1] = length >= 2 ? buffer[1] : 0;
            extendedBuffer[2] = length >= 3 ? buffer[2] : 0;
            extendedBuffer[3] = 0;
            return ByteBuffer.wrap(extendedBuffer).order(ByteOrder.LITTLE_ENDIAN).getInt();
        } else {
            return ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).getInt();
        }
    }

    /**
     * This is a protected indirection to the engine's data folder; installSupplement calls it
     * again after switching, so each call reflects the folder state at that moment.
     */
    protected File getSupplementFolder() {
        return SavFolders.getDataFolder(mAppContext);
    }

    /**
     * Parses a XML document including supplement packages and returns a list of ManifestEntries
     * that includes them.
     *
     * @param xmlFile The xml to parse
     * @return List with all parsed supplement packages as ManifestEntry list
     */
    protected List<ManifestEntry> parseSupplements(byte[] xmlFile) {
        // A null input gives an empty but modifiable list, the same as a parse failure.
        List<ManifestEntry> manifestEntries = new ArrayList<>();

        if (xmlFile == null) {
            TraceLog.logWarnWithTag("SDDS3Reader", "handleSupplement called without a supplement to handle");
            return manifestEntries;
        }

        try(ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlFile)) {
            DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
            // Entity references are not expanded, so the parser does not substitute entity content
            // into the parsed tree.
            builder.setExpandEntityReferences(false);

            DocumentBuilder db = builder.newDocumentBuilder();

            Document doc = db.parse(inputStream);
            // This matches package-ref elements at any depth, not only direct children of the
            // root.
            NodeList nodeList = doc.getElementsByTagName("package-ref");

            for (int i = 0; i < nodeList.getLength(); i++) {
                ManifestEntry test = new ManifestEntry();
                Element entry = (Element) nodeList.item(i);
                String filename = entry.getAttribute("src");
                test.setFilename(filename);
                String size = entry.getAttribute("size");
                test.setNumberFromProperty(size);
                String sha = entry.getAttribute("sha256");
                test.setSha(sha);
                // The hash is recorded for every package-ref with a filename, including entries
                // that the filters below drop later. An absent sha256 attribute comes back from
                // getAttribute as an empty string, which downloadFile treats as no check.
                if (filename != null && !filename.isEmpty()) {
                    mPackageSha256.put(filename, sha);
                }

                NodeList properties = entry.getChildNodes();
                for (int j = 0; j < properties.getLength(); j++) {
                    if (properties.item(j) instanceof Element) {
                        Element property = (Element) properties.item(j);
                        // Child elements are matched by tag name, and unknown names are ignored; a
                        // package with several tags elements runs readTags once for each, and the
                        // later ones overwrite the tag value.
                        switch (property.getNodeName()) {
                            case "version":
                                test.setVersion(property.getTextContent());
                                break;
                            case "name":
                                test.setName(property.getTextContent());
                                break;
                            case "description":
                                test.setHeader(property.getTextContent());
                                break;
                            case "nonce":
                                test.setNonce(property.getTextContent());
                                break;
                            case "tags":
                                readTags(property, test);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // don't copy older supplements for this name
                if (!mEntryStore.hasNewerVersion(test)) {
                    // only download next on development devices
                    if ((isDevelopmentBuild() && "LATEST".equals(test.getManifestMd5())) ||
                            (!isDevelopmentBuild() && "NEXT".equals(test.getManifestMd5()))) {
                        // This point is reached only when the store holds no newer version of the
                        // entry. A development build skips entries whose last tag is LATEST, and
                        // any other build skips entries tagged NEXT.
                        continue;
                    }
                    // Development builds keep enabled entries and other builds keep complete ones.
                    // isDevelopmentBuild returns false here, so the complete flag decides unless a
                    // subclass overrides it.
                    if ((isDevelopmentBuild() && test.isEnabled()) || (!isDevelopmentBuild() && test.isComplete())) {
                        manifestEntries.add(test);
                    }
                }
            }

            return manifestEntries;
        } catch (ParserConfigurationException | IOException | SAXException e) {
            // Failures are logged and the list built so far is returned, which is empty when the
            // document itself fails to parse.
            TraceLog.logErrorWithTagAndThrowable("SDDS3Reader", "Failed to parse xml", e);
        }
        return manifestEntries;
    }

    /**
     * This is protected so a subclass can change which tag and flag parseSupplements filters on;
     * it is called several times for each entry.
     */
    protected boolean isDevelopmentBuild(){
        return false;
    }

    /**
     * Reads the list of supplement packages on the device and returns them
     *
     * @param path The absolute path to the supplement file to read
     * @return List with all parsed supplement packages as ManifestEntry list
     */
    protected List<ManifestEntry> readSupplementList(String path) {
        // The file holds 4 magic bytes, a 4-byte little-endian flag where 1 marks an encrypted and
        // compressed body, a 4-byte little-endian header length that includes these 12 bytes, then
        // the body, then signature blocks up to the end of the file. A header length of 300 gives
        // a 288-byte body.
        List<ManifestEntry> result = Collections.emptyList();
        File file = new File(path);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[4];
        try (FileInputStream fileInputStream = new FileInputStream(file)) {

            fileInputStream.read(buffer);
            // Every header and body byte is also copied to byteArrayOutputStream, because the
            // signatures are checked over exactly these bytes as stored in the file.
            byteArrayOutputStream.write(buffer);
            if (Arrays.equals(buffer, "".getBytes(StandardCharsets.UTF_8))) {
                TraceLog.logWarnWithTag("SDDS3Reader", "Supplement file doesn't start with magic bytes");
                return result;
            }

            fileInputStream.read(buffer);
            byteArrayOutputStream.write(buffer);
            boolean isCompressed = ByteBuffer.wrap(buffer)
                    .order(ByteOrder.LITTLE_ENDIAN).getInt() == 1;

            fileInputStream.read(buffer);
            byteArrayOutputStream.write(buffer);
            int headerLength = ByteBuffer.wrap(buffer)
                    .order(ByteOrder.LITTLE_ENDIAN).getInt();

            // The header length counts the 12 bytes already read, so it must be at least 12.
            buffer = new byte[headerLength - 12];
            fileInputStream.read(buffer);
            byteArrayOutputStream.write(buffer);

            // Only the working buffer is decrypted and decompressed; the signed copy keeps the raw
            // bytes. If the key is rejected, the error is logged and the buffer is passed on as it
            // is.
            if (isCompressed) {
                try {
                    Decryptor decryptor = new Decryptor();
                    buffer = decryptor.decrypt("", buffer);
                    buffer = decompress(buffer);
                } catch (InvalidKeyException e) {
                    TraceLog.logErrorWithTagAndThrowable("SDDS3Reader", "Failed to parse supplement data", e);
                }
            }

            // Signature blocks are read until the stream reports no more bytes. Each block that
            // passes both checks parses the body again, so the last valid signature sets the
            // result and refills the hash map.
            while (fileInputStream.available() > 0) {
                CertificateChain signature = readSignature(fileInputStream, file.length(), headerLength);
                if (signature != null) {
                    try {
                        // Both checks must pass: the signature over all header and body bytes with
                        // the leaf certificate, and the certificate chain against the
                        // rootca384.crt asset. Any verification exception is logged and leaves the
                        // result unchanged.
                        boolean signatureValid = CertificateVerifier.verifySignature(byteArrayOutputStream.toByteArray(), signature.getCertificate(), signature.getData(), "");
                        boolean chainValid = CertificateVerifier.verifyAssetChain(mAppContext, signature, "rootca384.crt");
                        if (signatureValid && chainValid) {
                            result = parseSupplements(buffer);
                        }
                    } catch (UpdateEngineException e) {
                        TraceLog.logErrorWithTag("SDDS3Reader", "Could not be verified because of: " + e);
                    } catch (InvalidKeyException e) {
                        TraceLog.logErrorWithTag("SDDS3Reader", "The public key is not valid: " + e);
                    } catch (SignatureException e) {
                        TraceLog.logErrorWithTag("SDDS3Reader", "The Signature instance is not initialized properly: " + e);
                    } catch (CertificateException e) {
                        TraceLog.logErrorWithTag("SDDS3Reader", "The certificate data can not be loaded: " + e);
                    }
                }
            }
        } catch (IOException ioException) {
            // A read failure replaces the result with a new empty list, even if a valid signature
            // was already parsed.
            result = new ArrayList<>();
            TraceLog.logErrorWithTagAndThrowable("SDDS3Reader", "Supplement list file could not be loaded " + path, ioException);
        }
        return result;
    }


    /**
     * Tries to switch to newly downloaded SAV data and returns whether it was
     * successful
     *
     * @return {@code true} if switching to the latest data was successful, {@code false} if not
     */
    protected boolean switchSavData(){
        // Switching comes first, so that the reload attempts load the new data. Up to 3 reloads
        // are tried, with 1 second of sleep only between attempts, which is at most 2 seconds of
        // waiting.
        SavFolders.switchFolders(mAppContext);
        final int numberOfSwitchRetries = 3;

        int retries = 0;
        /* Try to switch to new data 3 times before reverting to existing data */
        while (retries < numberOfSwitchRetries) {
            try {
                SavEnginePool.getInstance().reloadSavEngineData(mAppContext.getApplicationContext());

                return true;
            } catch (SavException ex) {
                retries ++;
                TraceLog.logDebugWithTagAndThrowable("SDDS3Reader", "Switching to new SAV-data failed", ex);

                /* Wait for some time before retrying */
                if (retries < numberOfSwitchRetries) {
                    try {
                        final int timeToWait = 1000;
                        // An interrupt ends the wait early and restores the interrupt flag, and
                        // the retry loop then continues.
                        Thread.sleep(timeToWait);
                    } catch (InterruptedException e) {
                        // Restore the interrupted status
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        TraceLog.logErrorWithTag("SDDS3Reader", "Switching to new SAV-data failed reverting to previous folder");
        // The second switch restores the previous folder. The old data is reloaded, a failure of
        // that reload is only logged, and the method returns false either way.
        SavFolders.switchFolders(mAppContext);


        //switch folder back
        try {
            SavEnginePool.getInstance().reloadSavEngineData(mAppContext.getApplicationContext());
        } catch (SavException e) {
            TraceLog.logErrorWithTagAndThrowable("SDDS3Reader", "Reverting to old SAV-data failed!", e);
        }
        return false;
    }

    /** Checks for new supplement downloads and installs them. */
    public void checkForUpdates() {
        // The VDL index is processed fully before the NP index. The entry store stays open across
        // both, because parsing and saving entries use it.
        TraceLog.logInfoWithTag("SDDS3Reader", "Checking for updates");
        String npDestinationFile = mSddsFileUtils.resolveSddsPath("");
        String vdlDestinationFile = mSddsFileUtils.resolveSddsPath("");
        mEntryStore.openDatabase();
        DownloadResults vdlResult = downloadSupplementIndex(mSddsRemoteConfig.getVdlPath(), vdlDestinationFile, SmSecPreferences.Preferences.SDDS3_LAST_VDL_SUPPLEMENT_UPDATE);
        if (vdlResult == DownloadResults.UPDATE_AVAILABLE) {
            List<ManifestEntry> manifests = readSupplementList(vdlDestinationFile);
            for (ManifestEntry manifest : manifests) {
                TraceLog.logInfoWithTag("SDDS3Reader", "Downloading VDL package " + manifest.getName() + " version " + manifest.getVersion());
                // Cleaning is enabled for each entry, so every install clears the supplement
                // folder before extracting its own package.
                if (installSupplement(manifest, true)) {
                    refreshNotificationData();
                } else {
                    // if any of the downloads failed, reset LastModified date, to download again on next update check
                    SmSecPreferences.getInstance(mAppContext).putLong(SmSecPreferences.Preferences.SDDS3_LAST_VDL_SUPPLEMENT_UPDATE, 0);
                }
            }
        }
        DownloadResults npResult = downloadSupplementIndex(mSddsRemoteConfig.getNpPath(), npDestinationFile, SmSecPreferences.Preferences.SDDS3_LAST_NP_SUPPLEMENT_UPDATE);
        if (npResult == DownloadResults.UPDATE_AVAILABLE) {
            List<ManifestEntry> manifests = readSupplementList(npDestinationFile);
            for (ManifestEntry manifest : manifests) {
                TraceLog.logInfoWithTag("SDDS3Reader", "Downloading NP package " + manifest.getName() + " version " + manifest.getVersion());
                // NP packages are extracted straight into the network folder with no engine
                // switch, and their entry is saved once extraction has run.
                if (downloadFile(manifest.getFilename(), SddsFileUtils.getSddsDir(mAppContext))) {
                    String bundleFile = mSddsFileUtils.resolveSddsPath(manifest.getFilename());
                    String extractionTarget = FilenameUtils.removeExtension(manifest.getFilename());

                    mSddsFileUtils.extractPackage(bundleFile, extractionTarget, mSddsFileUtils.getNetworkSecDir());
                    File bundle = new File(bundleFile);
                    //noinspection ResultOfMethodCallIgnored
                    bundle.delete();
                    mEntryStore.saveManifestEntry(manifest);
                } else {
                    // if any of the downloads failed, reset LastModified date, to download again on next update check
                    SmSecPreferences.getInstance(mAppContext).putLong(SmSecPreferences.Preferences.SDDS3_LAST_NP_SUPPLEMENT_UPDATE, 0);
                }
            }

        }
        // The store is closed before the broadcast, so listeners never run while it is still open.
        mEntryStore.close();
        // NO_UPDATE_AVAILABLE counts as success here. Failed package downloads do not stop the
        // broadcast either; they only reset the timestamp so that the next check fetches the index
        // again.
        if (npResult != DownloadResults.UPDATE_ERROR && vdlResult != DownloadResults.UPDATE_ERROR) {
            PeriodicWorkStore.onUpdateFinished(mAppContext);
            Intent intent = new Intent("com.dalvavio.smsec.vdlupdate.finished");
            LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);
        }
    }
}
