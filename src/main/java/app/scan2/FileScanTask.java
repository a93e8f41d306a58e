/*
 * Wraps one file path as a FileScanItem and stores it in the collector's APK list or regular-file
 * list, so the scan thread handles it like a file collection result.
 */
package app.scan2;

import com.dalvavio.smsec.plugin.scanner.scanitem.FileScanItem;

import file.utils.FileTools;

final class FileScanTask extends FileCollectTask
{
    private final String filePath;

    FileScanTask(final String aFilePath)
    {
        super(new String[0]);
        filePath = aFilePath;
    }

    @Override
    public void runTask()
    {
        FileScanItem scanItem = new FileScanItem(filePath);
        // The path alone decides; an APK item is also flagged, which the Virus QA logging checks.
        if (FileTools.isApkFile(scanItem.getItemIdentifier()))
        {
            scanItem.setApk(true);
            addApk(scanItem);
        }
        else
        {
            addRegularFile(scanItem);
        }
    }
}
