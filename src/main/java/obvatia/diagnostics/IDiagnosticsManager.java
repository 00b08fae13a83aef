package obvatia.diagnostics;

/**
 * Starts and stops the diagnostics run of the application server, as the console asks for it.
 */
public interface IDiagnosticsManager {

	/**
	 * Starts a run named id for user that stops by itself after duration milliseconds unless
	 * stopped earlier; ignored while a run is active.
	 */
	void startDiagnostics(String id, String user, long duration, ApplicationServerDiagnosticsConfiguration applicationServerDiagnosticsConfiguration);

	/**
	 * Stops the active run before its duration has passed.
	 */
	void stopDiagnostics();
}
