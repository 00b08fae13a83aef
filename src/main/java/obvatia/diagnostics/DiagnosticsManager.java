/*
 * Thin entry point that forwards diagnostics start and stop requests to the ServerDiagnostics bean
 * looked up through Main.getBean on each call, so both calls reach the same shared session state.
 */
package obvatia.diagnostics;

import obvatia.bl.Main;
import obvatia.spring.IABSServerConfigurationManager;

import org.springframework.stereotype.Component;

@Component
public class DiagnosticsManager implements IDiagnosticsManager, IABSServerConfigurationManager {

	@Override
	public void startDiagnostics(String id, String user, long duration, ApplicationServerDiagnosticsConfiguration applicationServerDiagnosticsConfiguration) {
		Main.getBean(ServerDiagnostics.class).start(id, user, duration, applicationServerDiagnosticsConfiguration);
	}

	@Override
	public void stopDiagnostics() {
		Main.getBean(ServerDiagnostics.class).stop();
	}	
}
