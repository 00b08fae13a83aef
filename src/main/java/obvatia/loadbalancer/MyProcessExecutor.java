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
}
