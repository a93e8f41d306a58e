/*
 * Keeps store metadata for each app in a serialized list file under the app's files directory and
 * refreshes it from the app's public store page. getStoreData goes through the single instance to
 * resolveStoreData, which loads the list and finds the entry for the app id. It fetches the entry
 * when the app is new, when its last download failed, or when it has expired on a Wi-Fi or
 * Ethernet link, and then writes the whole list back. A fetch downloads the page to a temporary
 * file, parses it with Jsoup into the StoreData fields, deletes the file and sets the next refresh
 * time ten days ahead.
 */
package playstore;

import app.install.FileDownloader;

import app.shared.utils.ConnectivityState;

import android.content.Context;

import com.dalvavio.nge.utils.StoreData;

import logging.TraceLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PlayStoreCache {

    private static final PlayStoreCache INSTANCE = new PlayStoreCache();

    private PlayStoreCache() {
    }

    /**
     * Names the temporary page file after the app id. FilenameUtils.getName drops any directory
     * part of the id, so "a/b" becomes b.dat inside AppData.
     */
    private static File getDataFile(Context context, StoreData appData) {
        final File rootPath = new File(context.getFilesDir(), "AppData");
        if (!rootPath.exists()) {
            rootPath.mkdir();
        }
        return new File(rootPath, FilenameUtils.getName(appData.appId) + ".dat");
    }

    private static String buildPlayStoreUrl(StoreData appData) {
        return "https://play.google.com/store/apps/details?id=" + appData.appId;
    }

    /**
     * Turns a shown install count into a number by keeping the lower bound of a range and removing
     * separators and plus signs. For example "10,000 - 50,000" becomes "10,000 ", then 10000, and
     * "1,000,000+" becomes 1000000. Text that still fails to parse gives 0.
     */
    private long parseInstallCount(String installCountData) {
        if (installCountData.contains("-")) {
            installCountData = installCountData.substring(0, installCountData.indexOf("-"));
        }

        installCountData = installCountData.replace(".", "");
        installCountData = installCountData.replace(",", "");
        installCountData = installCountData.replaceAll("\\+", "");
        installCountData = installCountData.trim();
        long installCount = 0;
        try {
            installCount = Long.parseLong(installCountData);
        } catch (final NumberFormatException e) {
            // Ignore
        }
        return installCount;
    }

    /**
     * Fills appData with the title, version, install count and category. Each field has two
     * lookups: an itemprop attribute, then class-based markup. If Jsoup cannot read the file, the
     * IOException is logged and appData keeps the values it had.
     */
    private void parseStoreHtml(File dataFile, StoreData appData) {
        try {
            final Elements elements;

            final Element doc = Jsoup.parse(dataFile, "UTF-8");
            if (doc != null) {
                Elements tmp = doc.getElementsByAttributeValue("itemprop", "name");
                if (tmp != null && !tmp.isEmpty()) {
                    Element element = tmp.get(0);
                    final String name = element.text();
                    if (name != null) {
                        appData.appTitle = name.toLowerCase(Locale.ROOT);
                    }
                }
                tmp = doc.getElementsByAttributeValue("itemprop", "softwareVersion");
                if (tmp == null || tmp.isEmpty()) {
                    tmp = doc.getElementsByClass("hAyfc");
                    appData.version = findValueByLabel("Current Version", tmp);
                    // Keeps the class-based elements so the install lookup below can reuse them
                    // without a second query.
                    elements = tmp;
                } else {
                    final Element element = tmp.get(0);
                    final String version = element.text();
                    if (version != null) {
                        appData.version = version;
                    }
                    elements = null;
                }

                // Reset before the lookups, so an app whose page shows no install count ends up
                // with 0 and not a stale value.
                appData.minDownLoads = 0;
                tmp = doc.getElementsByAttributeValue("itemprop", "numDownLoads");
                if (tmp == null || tmp.isEmpty()) {
                    final String downLoadData;

                    if (elements == null) {
                        tmp = doc.getElementsByClass("hAyfc");
                    } else {
                        tmp = elements;
                    }
                    downLoadData = findValueByLabel("Installs", tmp);

                    appData.minDownLoads = parseInstallCount(downLoadData);
                } else {
                    final Element element = tmp.get(0);
                    final String downLoadData = element.text();
                    if (downLoadData != null) {
                        appData.minDownLoads = parseInstallCount(downLoadData);
                    }
                }

                // Takes the category from the last path segment of the first matching link's href
                // and stops there. If no document-subtitle element exists, it uses the text of the
                // second element with the other class instead.
                final Elements elementsByCategory = doc.getElementsByClass("document-subtitle");
                if (elementsByCategory != null && !elementsByCategory.isEmpty()) {
                    for (final Element element : elementsByCategory) {
                        if (element.className().equals("document-subtitle category")) {
                            final String category = element.attr("href");

                            if (category == null || category.isEmpty()) {
                                continue;
                            }
                            final int last = category.lastIndexOf('/');
                            if (last >= 0) {
                                final String label = category.substring(last + 1);
                                appData.category = label.toLowerCase(Locale.ROOT);
                                break;
                            }
                        }
                    }
                } else {
                    final Elements elementsByClass = doc.getElementsByClass("hrTbp R8zArc");
                    if (elementsByClass != null && elementsByClass.size() > 1) {
                        final String category = elementsByClass.get(1).text();
                        if (category != null) {
                            appData.category = category.toLowerCase(Locale.ROOT);
                        }
                    }
                }
            }
        } catch (final IOException e) {
            TraceLog.logWarnWithTagAndThrowable("nge_sta", "Cannot parse html data", e);
        }
    }

    /**
     * Synchronized on the single instance, so the load, change and save of the shared list file
     * never interleave between threads. contains and indexOf match the entry through StoreData
     * equality against a new StoreData built from the app id.
     */
    private synchronized StoreData resolveStoreData(Context context, final String app) {
        boolean update = false;
        final List<StoreData> storeDataList = loadCachedData(context);
        final StoreData tmp = new StoreData(app);
        final StoreData appData;

        if (storeDataList.contains(tmp)) {
            appData = storeDataList.get(storeDataList.indexOf(tmp));
            // A failed last download retries whatever the network type. An expired entry refreshes
            // only on Wi-Fi or Ethernet; otherwise the cached values are returned as they are.
            if (appData.downLoadError || (appData.updateTimeStamp < System.currentTimeMillis() && isNetworkAllowed(context))) {
                TraceLog.logDebugWithTag("nge_sta", "Update app data " + app);
                update = true;
                // fetchStoreData changes the listed entry in place, so the list saved below
                // already holds the new values.
                fetchStoreData(context, appData);
            } else {
                TraceLog.logDebugWithTag("nge_sta", "App data are up-to-date " + app);
            }
        } else {
            TraceLog.logDebugWithTag("nge_sta", "Load new app data for " + app);
            update = true;
            // A new app is fetched with no network check and added to the list even when its
            // download failed. downLoadError then makes the next call retry it.
            appData = fetchStoreData(context, tmp);
            storeDataList.add(appData);
        }

        if (update) {
            TraceLog.logDebugWithTag("nge_sta", "Store current play store data list");
            // Rewrites the whole list only after a fetch, so a lookup served from the cache leaves
            // the file untouched.
            saveCachedData(context, storeDataList);
        }
        return appData;
    }

    /**
     * Runs the download, parse and cleanup for one entry and returns the same object it was given.
     * Result code 0 means the page was downloaded and parsed, 1 means the app is not in the store,
     * and 2 means a download error. Any other code leaves isStoreApp and downLoadError unchanged.
     */
    private StoreData fetchStoreData(Context context, StoreData appData) {
        appData.updateTimeStamp = 0;

        final File dataFile = getDataFile(context, appData);

        final String uri = buildPlayStoreUrl(appData) + "&hl=en";
        final int rc = FileDownloader.download(uri, dataFile);
        if (rc == 0) {
            parseStoreHtml(dataFile, appData);
            appData.isStoreApp = true;
            appData.downLoadError = false;
        } else if (rc == 1) {
            // OK not found in the store
            appData.isStoreApp = false;
            appData.downLoadError = false;
        } else if (rc == 2) {
            appData.downLoadError = true;
            // We retry afterwards
        }
        try {
            if (dataFile.exists()) {
                dataFile.delete();
            }
        } catch (final Exception e) {
            TraceLog.logWarnWithTagAndThrowable("nge_sta", "cannot delete file", e);
        }
        // 10 days in future
        final long oneDay = 1000 * 60 * 60 * 24;
        // One day is 86,400,000 ms, so ten days is 864,000,000 ms. The new time is set whatever
        // the outcome; after a failed download the downLoadError flag still forces a retry on the
        // next call.
        final long tenDays = 10 * oneDay;

        appData.updateTimeStamp = System.currentTimeMillis() + tenDays;
        return appData;
    }

    public static StoreData getStoreData(Context context, final String app) {
        return INSTANCE.resolveStoreData(context, app);
    }

    /**
     * Needs more than two containers. Within each container it takes the text of the elements
     * whose class is exactly the label class or exactly the value class. It returns a copy of the
     * value text once the label text equals the requested label.
     */
    private String findValueByLabel(String label, Elements documents) {
        String currentLabel = "";
        String currentText = "";
        if (documents != null && documents.size() > 2) {
            for (final Element document : documents) {
                final Elements elements = document.getAllElements();

                if (elements != null && elements.size() > 1) {
                    for (final Element element : elements) {
                        if ("BgcNfc".equals(element.className())) {
                            currentLabel = element.text();
                        }
                        if ("htlgb".equals(element.className())) {
                            currentText = element.text();
                        }
                    }
                }
                if (label.equals(currentLabel)) {
                    return String.copyValueOf(currentText.toCharArray());
                }
            }
        }
        // With no match, an empty string is returned; never null, so
        // parseInstallCount can take it directly.
        return "";
    }

    private static boolean isNetworkAllowed(final Context context) {
        if (!ConnectivityState.getInstance(context).isConnected()) {
            return false;
        }

        // Allows a refresh only on a connected Wi-Fi or Ethernet link.
        return ConnectivityState.getInstance(context).isWifiOrEthernetConnected();
    }

    @SuppressWarnings("unchecked")
    private List<StoreData> loadCachedData(Context context) {
        final File rootPath = new File(context.getFilesDir(), "AppData");
        if (!rootPath.exists()) {
            rootPath.mkdir();
        }
        final File dataFile = new File(rootPath, "AppDataFile.sdt");
        if (dataFile.exists()) {
            Iterator<?> commands = null;
            ObjectInputStream objectInputStream = null;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(dataFile);
                objectInputStream = new ObjectInputStream(fileInputStream);
                final Object readObject = objectInputStream.readObject();

                if (readObject instanceof ArrayList<?>) {
                    commands = ((ArrayList<?>) readObject).iterator();
                }

                if (commands != null && commands.hasNext()) {
                    final Object element = commands.next();
                    if (element instanceof StoreData) {
                        return (List<StoreData>) readObject;
                    }
                }
            } catch (final Exception e) {
                TraceLog.logWarnWithTagAndThrowable("nge_sta", "could not load file: " + dataFile, e);
            } finally {
                // Closing the ObjectInputStream also closes the file stream under it. The file
                // stream is closed directly only when the object stream was never created.
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (final IOException e) {
                        TraceLog.logErrorWithTagAndThrowable("nge_sta", "never happen", e);
                    }
                } else if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (final IOException e) {
                        TraceLog.logErrorWithTagAndThrowable("nge_sta", "never happen", e);
                    }
                }
            }
        }
        return new ArrayList<>(0);
    }

    /**
     * Overwrites the list file with the full list. Failures are only logged, so the next load may
     * return an empty list and every app is then fetched again.
     */
    private void saveCachedData(Context context, List<StoreData> storeDataList) {
        final File rootPath = new File(context.getFilesDir(), "AppData");
        if (!rootPath.exists()) {
            rootPath.mkdir();
        }
        final File dataFile = new File(rootPath, "AppDataFile.sdt");
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(dataFile));
            objectOutputStream.writeObject(storeDataList);
        } catch (final Exception e) {
            TraceLog.logErrorWithTagAndThrowable("nge_sta", "could not persist command queue", e);
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (final IOException e) {
                    TraceLog.logErrorWithTagAndThrowable("nge_sta", "never happen", e);
                }
            }
        }
    }
}
