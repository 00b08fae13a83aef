package obvatia.diagnostics;

import java.io.IOException;
import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;

import com.sun.management.HotSpotDiagnosticMXBean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Thread and heap dumps of the running server for a diagnostics run, and the name of the zip the
 * run's files are packed into. A dump that cannot be written is logged, not thrown, so that the
 * run goes on.
 */
public final class Diagnostics {

	private static final Logger logger = LogManager.getLogger();

	/**
	 * Static helpers only; the class is never instantiated.
	 */
	private Diagnostics() {
	}

	/**
	 * Writes the stacks of all threads, with the monitors and synchronizers each holds, into the
	 * file (replaced when it exists).
	 *
	 * @return whether the dump was written
	 */
	public static boolean createThreadDump(String fileName) {
		ThreadMXBean threads = ManagementFactory.getThreadMXBean();
		String nl = System.lineSeparator();
		// The whole dump is built in memory before the file is touched.
		StringBuilder dump = new StringBuilder("Thread dump ").append(new Date()).append(nl).append(nl);
		// Monitor and synchronizer details are asked for only where supported, since asking
		// otherwise throws UnsupportedOperationException.
		for (ThreadInfo info : threads.dumpAllThreads(threads.isObjectMonitorUsageSupported(), threads.isSynchronizerUsageSupported())) {
			dump.append('"').append(info.getThreadName()).append("\" id=").append(info.getThreadId())
					.append(info.isDaemon() ? " daemon" : "").append(" prio=").append(info.getPriority())
					.append(' ').append(info.getThreadState());
			if (info.getLockName() != null) {
				dump.append(" on ").append(info.getLockName());
			}
			if (info.getLockOwnerName() != null) {
				dump.append(" owned by \"").append(info.getLockOwnerName()).append("\" id=").append(info.getLockOwnerId());
			}
			dump.append(nl);
			StackTraceElement[] stack = info.getStackTrace();
			for (int depth = 0; depth < stack.length; depth++) {
				dump.append("\tat ").append(stack[depth]).append(nl);
				// Each monitor is printed under the frame that locked it. When monitor usage is
				// unsupported, this list is empty.
				for (MonitorInfo monitor : info.getLockedMonitors()) {
					if (monitor.getLockedStackDepth() == depth) {
						dump.append("\t- locked ").append(monitor).append(nl);
					}
				}
			}
			// Ownable synchronizers are not tied to a frame, so they follow the stack.
			for (LockInfo lock : info.getLockedSynchronizers()) {
				dump.append("\t- holds ").append(lock).append(nl);
			}
			dump.append(nl);
		}
		try {
			Path file = prepare(fileName);
			Files.write(file, dump.toString().getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException | RuntimeException ex) {
			logger.error("Could not write the thread dump {}: {}", fileName, ex.toString());
			return false;
		}
	}

	/**
	 * Writes the heap of the server into the file in HPROF format (the name must end with
	 * ".hprof"); a file of that name is replaced.
	 *
	 * @param live
	 *            true dumps only the objects still reachable, after a full garbage collection
	 * @return whether the dump was written
	 */
	public static boolean createHeapDump(String fileName, boolean live) {
		try {
			Path file = prepare(fileName);
			// Null on a JVM without this bean; the NullPointerException that follows is caught
			// below.
			HotSpotDiagnosticMXBean hotSpot = ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class);
			hotSpot.dumpHeap(file.toString(), live);
			return true;
		} catch (IOException | RuntimeException ex) {
			logger.error("Could not write the heap dump {}: {}", fileName, ex.toString());
			return false;
		}
	}

	/**
	 * @return the name of the zip that the files of the diagnostics run id are packed into, in the
	 *         log folder
	 */
	public static String getApplicationServerDiagnosticsFileZipName(String id) {
		// The ID is used as given; "run1" gives "ApplicationServerDiagnostics-run1.zip".
		return "ApplicationServerDiagnostics-" + id + ".zip";
	}

	private static Path prepare(String fileName) throws IOException {
		// Made absolute so that a bare file name still has a parent folder to create.
		Path file = Paths.get(fileName).toAbsolutePath();
		if (file.getParent() != null) {
			Files.createDirectories(file.getParent());
		}
		// dumpHeap fails with an IOException when the file already exists, so any old file is
		// removed first.
		Files.deleteIfExists(file);
		return file;
	}
}
