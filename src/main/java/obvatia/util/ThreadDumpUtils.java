package obvatia.util;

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
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes thread dumps of the running server into the log folder, for the thread dump monitoring
 * that the application properties switch on.
 */
public final class ThreadDumpUtils {

	private static final Logger logger = LogManager.getLogger();

	private ThreadDumpUtils() {
	}

	/**
	 * Writes a dump of all threads to threaddump-yyyyMMddHHmmssSSS.tdump in the log folder, with
	 * the monitors and synchronizers each thread holds when the flags ask for them. Returns the
	 * path of the file, or null when it could not be written (which is logged).
	 */
	public static String createThreadDump(boolean lockedMonitors, boolean lockedSynchronizers) {
		String dump = getThreadDump(lockedMonitors, lockedSynchronizers);
		Path file = Paths.get(ABSFolders.getInstance().getLogFolder(),
				"threaddump-" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".tdump");
		try {
			// Creates the log folder when it is missing and does nothing when it exists.
			Files.createDirectories(file.getParent());
			// Without options, Files.write creates the file or truncates an existing one.
			Files.write(file, dump.getBytes(StandardCharsets.UTF_8));
			return file.toString();
		} catch (IOException ex) {
			// Only the message is logged; the caller gets null instead of an exception.
			logger.error("Could not write the thread dump {}: {}", file, ex.getMessage());
			return null;
		}
	}

	/**
	 * The dump of all threads as text, with each thread's full stack.
	 */
	private static String getThreadDump(boolean lockedMonitors, boolean lockedSynchronizers) {
		ThreadMXBean threads = ManagementFactory.getThreadMXBean();
		// Monitors and synchronizers are asked for only where the JVM supports them, because
		// dumpAllThreads throws UnsupportedOperationException otherwise.
		boolean monitors = lockedMonitors && threads.isObjectMonitorUsageSupported();
		boolean synchronizers = lockedSynchronizers && threads.isSynchronizerUsageSupported();
		StringBuilder sb = new StringBuilder();
		sb.append("Thread dump ").append(new Date()).append(System.lineSeparator()).append(System.lineSeparator());
		// dumpAllThreads returns each thread's full stack, with no depth limit.
		for (ThreadInfo info : threads.dumpAllThreads(monitors, synchronizers)) {
			sb.append('"').append(info.getThreadName()).append("\" id=").append(info.getThreadId())
					.append(info.isDaemon() ? " daemon" : "").append(" prio=").append(info.getPriority())
					.append(' ').append(info.getThreadState());
			// The lock name is null unless the thread is blocked or waiting.
			if (info.getLockName() != null) {
				sb.append(" on ").append(info.getLockName());
			}
			if (info.getLockOwnerName() != null) {
				// The owner is present only while another thread holds the lock being waited for.
				sb.append(" owned by \"").append(info.getLockOwnerName()).append("\" id=").append(info.getLockOwnerId());
			}
			sb.append(System.lineSeparator());
			StackTraceElement[] stack = info.getStackTrace();
			for (int i = 0; i < stack.length; i++) {
				sb.append("\tat ").append(stack[i]).append(System.lineSeparator());
				// Each monitor is printed under the frame at its locked stack depth. The list is
				// empty when monitors were not asked for.
				for (MonitorInfo monitor : info.getLockedMonitors()) {
					if (monitor.getLockedStackDepth() == i) {
						sb.append("\t- locked ").append(monitor).append(System.lineSeparator());
					}
				}
			}
			// Empty when synchronizers were not asked for, so the heading is left out.
			LockInfo[] locks = info.getLockedSynchronizers();
			if (locks.length > 0) {
				sb.append("\tLocked synchronizers:").append(System.lineSeparator());
				for (LockInfo lock : locks) {
					sb.append("\t- ").append(lock).append(System.lineSeparator());
				}
			}
			sb.append(System.lineSeparator());
		}
		return sb.toString();
	}
}
