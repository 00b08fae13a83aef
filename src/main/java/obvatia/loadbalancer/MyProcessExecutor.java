package obvatia.loadbalancer;

/**
 * A thread carrying one ProcessExecutor, so the slave can look up its plant process and kill it by
 * id.
 */
public class MyProcessExecutor extends Thread {
	public MyProcessExecutor(ProcessExecutor processExecutor, String name) {
		super();
		this.processExecutor = processExecutor;
		this.setName(name);
	}

	private ProcessExecutor processExecutor = null;

	/**
	 * Guards working and interruptKept; not the thread's own monitor, on which join() waits.
	 */
	private final Object interruptLock = new Object();

	private boolean working = false;

	private boolean interruptKept = false;

	public void run() {
		this.processExecutor.run();
	}

	public ProcessExecutor getProcessExecutor() {
		return this.processExecutor;
	}

	/**
	 * Only signals the executor to stop, and the caller also interrupts the thread.
	 */
	public void kill() {
		this.processExecutor.kill();
	}

	/**
	 * The kill's interrupt reaches the thread only while the work of its run goes on; one that comes
	 * before the work is kept until it begins, one that comes after it is dropped, so that the run
	 * gets the connections to store its end.
	 */
	@Override
	public void interrupt() {
		synchronized (interruptLock) {
			interruptKept = true;
			if (working) {
				super.interrupt();
			}
		}
	}

	/**
	 * Marks the work of the run on the current thread begun (an interrupt kept is delivered) or
	 * ended (an interrupt delivered is cleared); nothing on any other thread.
	 */
	public static void setWorking(boolean working) {
		if (Thread.currentThread() instanceof MyProcessExecutor) {
			MyProcessExecutor thread = (MyProcessExecutor) Thread.currentThread();
			synchronized (thread.interruptLock) {
				thread.working = working;
				if (working && thread.interruptKept) {
					thread.interrupt();
				} else if (!working) {
					Thread.interrupted();
				}
			}
		}
	}
}
