package obvatia.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * System helpers: garbage collection, stopping executors and packing files into a zip.
 */
public final class ABSSystemUtils {

	private ABSSystemUtils() {
	}

	/**
	 * Asks the runtime to collect garbage.
	 */
	public static void runGC() {
		System.gc();
	}

	/**
	 * Stops the executor: no new tasks are taken, running ones get up to the given milliseconds to
	 * finish, then they are interrupted. A null executor is ignored.
	 */
	public static void shutdownAndAwaitTerminationExecutorService(ExecutorService executor, long timeoutMillis) {
		if (executor == null) {
			return;
		}
		// shutdown comes first, so no new task can start while this waits. shutdownNow interrupts
		// the tasks still running after the timeout.
		executor.shutdown();
		try {
			if (!executor.awaitTermination(timeoutMillis, TimeUnit.MILLISECONDS)) {
				executor.shutdownNow();
			}
		} catch (InterruptedException ex) {
			executor.shutdownNow();
			// The interrupt flag is set again so that the caller still sees the interruption.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Packs the files into the zip file, replacing it if it exists. With flat set each file is
	 * stored under its name only, otherwise under its path as given (without a leading root).
	 * An entry name that occurs twice is packed once.
	 *
	 * @throws IOException when a file is missing or cannot be read, or the zip cannot be written
	 */
	public static void packToZip(List<String> fileNames, String zipFileName, boolean flat) throws IOException {
		Path zipPath = Paths.get(zipFileName);
		// A bare file name has no parent, so no folder is made.
		if (zipPath.getParent() != null) {
			Files.createDirectories(zipPath.getParent());
		}
		Set<String> entries = new HashSet<>();
		// Files.newOutputStream with no options truncates a zip that already exists.
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(zipPath))) {
			for (String fileName : fileNames) {
				Path file = Paths.get(fileName);
				String entryName = flat ? file.getFileName().toString() : entryPath(file);
				// With flat set, files of the same name in different folders give the same entry,
				// and only the first of them is packed.
				if (!entries.add(entryName)) {
					continue;
				}
				zip.putNextEntry(new ZipEntry(entryName));
				Files.copy(file, zip);
				zip.closeEntry();
			}
		}
	}

	private static String entryPath(Path file) {
		Path relative = file.getRoot() == null ? file : file.getRoot().relativize(file);
		// Zip entry names use forward slashes: on Windows C:\a\b.txt becomes a/b.txt.
		return relative.toString().replace('\\', '/');
	}
}
