package obvatia.diagnostics;

/**
 * Something running that can be told to stop, for instance by a Timer when its time is up.
 */
public interface Stoppable {

	/**
	 * Timer calls this outside its lock, so this may call requestStop on that timer.
	 */
	void stop();
}
