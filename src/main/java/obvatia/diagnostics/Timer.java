package obvatia.diagnostics;

/**
 * Daemon thread that stops a Stoppable once the given number of milliseconds has passed, unless
 * requestStop is called first.
 */
public class Timer extends Thread {

	/**
	 * A private lock, because Thread.join waits on the Thread object's own monitor.
	 */
	private final Object lock = new Object();

	private final long durationMillis;

	private final Stoppable stoppable;

	private boolean stopRequested = false;

	public Timer(long durationMillis, Stoppable stoppable) {
		super("DiagnosticsTimer");
		setDaemon(true);
		this.durationMillis = durationMillis;
		this.stoppable = stoppable;
	}

	@Override
	public void run() {
		// Uses nanoTime, so clock changes do not move the deadline. A duration of zero or less
		// stops at once.
		long deadline = System.nanoTime() + durationMillis * 1_000_000L;
		synchronized (lock) {
			long remainingMillis = durationMillis;
			while (!stopRequested && remainingMillis > 0) {
				try {
					// The loop keeps the timeout above zero; wait(0) would wait with no limit.
					lock.wait(remainingMillis);
				} catch (InterruptedException e) {
					// An interrupt ends the timer without stopping the Stoppable.
					Thread.currentThread().interrupt();
					return;
				}
				// Recomputed after every wake-up so that spurious wake-ups keep waiting: 5000 ms
				// with 1200 ms passed leaves 3800.
				remainingMillis = (deadline - System.nanoTime()) / 1_000_000L;
			}
			if (stopRequested) {
				return;
			}
		}
		// Called outside the lock: stop() calls requestStop() on this timer.
		stoppable.stop();
	}

	/**
	 * Ends the wait without stopping the Stoppable; safe to call from the Stoppable's own stop().
	 */
	public void requestStop() {
		synchronized (lock) {
			stopRequested = true;
			lock.notifyAll();
		}
	}
}
