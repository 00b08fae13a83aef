package obvatia.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * File helpers: folder checks, temporary print file names, zipping of diagnostic files and the
 * log4j fallback for log lines that could not be stored in the database.
 */
public final class ABSFileUtils {

	private static final Logger logger = LogManager.getLogger();

	/** Extension of a print file while it is still being written. */
	private static final String TEMP_PRINT_EXTENSION = ".~~~";

	/**
	 * Only static helpers, so no instances.
	 */
	private ABSFileUtils() {
	}

	/**
	 * Checks that the folder exists.
	 *
	 * @throws FileNotFoundException when the path is empty, does not exist or is not a folder
	 */
	public static void checkFolderExists(String folder) throws FileNotFoundException {
		// A blank path fails here with its own message instead of reaching the folder check below.
		if (folder == null || folder.trim().isEmpty()) {
			throw new FileNotFoundException("No folder given");
		}
		File dir = new File(folder);
		// A plain file with that path also fails.
		if (!dir.isDirectory()) {
			throw new FileNotFoundException("Folder not found: " + dir.getAbsolutePath());
		}
	}

	/**
	 * True when the file exists in the folder.
	 */
	public static boolean fileExist(String folder, String fileName) {
		// Also true when the name is a folder.
		return new File(folder, fileName).exists();
	}

	/**
	 * Deletes the file if it is there. True when it was deleted; a file that cannot be deleted is
	 * only logged.
	 */
	public static boolean deleteFileIfExists(String fileName) {
		if (fileName == null) {
			return false;
		}
		try {
			// False when the file was already gone; a folder that is not empty ends in the catch.
			return Files.deleteIfExists(Paths.get(fileName));
		} catch (IOException ex) {
			logger.warn("Could not delete {}: {}", fileName, ex.getMessage());
			return false;
		}
	}

	/**
	 * The name of a print file while it is being written: the report name, the workstation and the
	 * time to the millisecond, with the extension ".~~~" that is replaced once the file is
	 * complete, for example "OrderForm_WS01_20240305140709123.~~~".
	 */
	public static String getReportFileNameTemp(String reportName, String workstationCode) {
		// A new SimpleDateFormat on each call, because the class is not thread-safe.
		String stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		// Characters other than letters, digits, '.', '_' and '-' become '_', for example "WS
		// 01/A" gives "WS_01_A"; null leaves the part empty, as in
		// "OrderForm__20240305140709123.~~~".
		String workstation = workstationCode == null ? "" : workstationCode.replaceAll("[^A-Za-z0-9._-]", "_");
		return reportName + "_" + workstation + "_" + stamp + TEMP_PRINT_EXTENSION;
	}

	/**
	 * Packs the files into a new zip file, each under its own name. Files that do not exist are
	 * left out; a name that occurs twice is packed once.
	 *
	 * @throws IOException when the zip file cannot be written or a file cannot be read
	 */
	public static void zipFiles(List<String> fileNames, String zipFileName) throws IOException {
		Path zipPath = Paths.get(zipFileName);
		// A bare file name has no parent and is written in the working directory.
		if (zipPath.getParent() != null) {
			Files.createDirectories(zipPath.getParent());
		}
		Set<String> entries = new HashSet<>();
		// An existing zip file is overwritten; try-with-resources closes the zip even when a file
		// fails.
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(zipPath))) {
			for (String fileName : fileNames) {
				if (fileName == null) {
					continue;
				}
				Path file = Paths.get(fileName);
				// Names are compared without folder, so of two files named the same in different
				// folders only the first is packed; folders and missing paths are skipped.
				if (!Files.isRegularFile(file) || !entries.add(file.getFileName().toString())) {
					continue;
				}
				zip.putNextEntry(new ZipEntry(file.getFileName().toString()));
				Files.copy(file, zip);
				zip.closeEntry();
			}
		}
	}

	/**
	 * Writes a line to the log4j logger at the level of the program's log priority: 1 info,
	 * 2 warning, 3 and 4 error, 5 and above debug.
	 */
	public static void logMessage(Logger target, int priority, String line) {
		Level level;
		// Zero and negative priorities are also logged as info.
		if (priority <= 1) {
			level = Level.INFO;
		} else if (priority == 2) {
			level = Level.WARN;
		} else if (priority <= 4) {
			level = Level.ERROR;
		} else {
			level = Level.DEBUG;
		}
		(target == null ? logger : target).log(level, line);
	}
}
