package obvatia.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory for the executors of the server: the threads are named after the pool and
 * numbered ("name-1", "name-2", ...), so they can be told apart in thread dumps and logs.
 */
public class AbsThreadFactory implements ThreadFactory {

	private final String poolName;

	private final boolean daemon;

	/**
	 * Starts at 1 so the first thread is "name-1". It is atomic because an executor may create
	 * threads from several threads at once.
	 */
	private final AtomicInteger threadNumber = new AtomicInteger(1);

	/**
	 * Threads that keep the program running while they run.
	 */
	public AbsThreadFactory(String poolName) {
		this(poolName, false);
	}

	/**
	 * With daemon set, the threads do not keep the program from ending.
	 */
	public AbsThreadFactory(String poolName, boolean daemon) {
		this.poolName = poolName;
		this.daemon = daemon;
	}

	/**
	 * The name of the next thread of the pool, "name-n"; each call uses up a number.
	 */
	public String getNextThreadNamePrefix() {
		return poolName + "-" + threadNumber.getAndIncrement();
	}

	@Override
	public Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable, getNextThreadNamePrefix());
		thread.setDaemon(daemon);
		// A new thread takes the priority of the thread that creates it. This resets it, so pool
		// threads do not inherit a raised or lowered priority.
		if (thread.getPriority() != Thread.NORM_PRIORITY) {
			thread.setPriority(Thread.NORM_PRIORITY);
		}
		return thread;
	}
}
