package logging;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ZipUtil for logging plugin
 * 
 */
public final class ZipUtil {

	/**
	 * Returns the text after the last '/'; a name without '/' comes back unchanged.
	 */
	public static String fileName(String fileName) {
		String file[] = fileName.split("/");
		return file[file.length - 1];
	}

	/**
	 * Creates a zip archive of the tree that is rooted at the given source
	 * file/directory inside a zip archive at the given zip file output path.
	 * 
	 * @param sourcePath
	 * @param zipFilePath
	 * @return true if the zip archive was created, false otherwise.
	 */
	public static boolean zipPath(String sourcePath, String zipFilePath) {
		// A single file becomes one entry named by its last path part. For a directory, entry
		// names are relative to its parent, so they start with the directory's own name. For
		// source "/data/logs", rootLength is 6 and "/data/logs/a.txt" is stored as "logs/a.txt".
		// Any exception is logged and yields false.
		try {
			File logDir = new File(sourcePath);
			FileOutputStream fos = new FileOutputStream(zipFilePath);
			ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
			BufferedInputStream origin = null;
			try {

			if (!logDir.isDirectory()) {
				byte data[] = new byte[2048];
				FileInputStream fi = new FileInputStream(sourcePath);
				origin = new BufferedInputStream(fi, 2048);
				ZipEntry entry = new ZipEntry(fileName(sourcePath));
				zos.putNextEntry(entry);
				int count;

				while ((count = origin.read(data, 0, 2048)) != -1) {
					zos.write(data, 0, count);
				}
			} else {
				String parent = logDir.getParent();
				int rootLength = parent == null ? 0 : parent.length() + 1;
				addDirToZip(zos, logDir, rootLength);
			}

			} finally {
				if (origin != null) {
					origin.close();
				}
				// Closing zos finishes the archive and also closes fos.
				try {
					zos.close();
				} finally {
					fos.close();
				}
			}
		} catch (Exception ex) {
			TraceLog.logErrorWithTagAndThrowable("PLUGIN", "could not create zip file: ", ex);
			return false;
		}

		return true;
	}

	/**
	 * Internally recursive method to add files and directories of the given
	 * directory and all its sub-directories to a zip file.
	 * 
	 * @param zos
	 *            A current ZipOutputStream object.
	 * @param dir
	 *            Directory to add to the zip archive.
	 * @param rootLength
	 *            Unchanged length of the root inode.
	 */
	private static void addDirToZip(ZipOutputStream zos, File dir, int rootLength) throws IOException {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Archives with these names are skipped, so a zip written inside the tree is not
				// packed into itself.
				if ("log.zip".equals(file.getName()) || "dalvavio_logs.zip".equals(file.getName())) {
					continue;
				}

				// Only files get entries, so empty directories do not appear in the archive.
				if (!file.isDirectory()) {
					byte data[] = new byte[2048];
					String unmodifiedFilePath = file.getPath();
					String relativePath = unmodifiedFilePath.substring(rootLength);
					FileInputStream fi = new FileInputStream(unmodifiedFilePath);
					BufferedInputStream origin = new BufferedInputStream(fi, 2048);
					try {
						ZipEntry entry = new ZipEntry(relativePath);
						zos.putNextEntry(entry);
						int count;

						while ((count = origin.read(data, 0, 2048)) != -1) {
							zos.write(data, 0, count);
						}
					} finally {
						origin.close();
					}
				} else {
					addDirToZip(zos, file, rootLength);
				}
			}
		}
	}
}
