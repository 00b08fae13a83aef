/*
 * Scheduled processor for put-up document creation that hands both validation and execution to the
 * RouteDocumentGenerationProcessing bean, passing 1 in both calls. Failures in execute are not
 * rethrown: the process status becomes 6, an ERROR line is written to the processing log, and the
 * exception is only logged.
 */
package obvatia.bl.delivery;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.callback.CallbackManager;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.stereotype.Service;

@Service
public class ProcessCreatePutUpDocs implements MethodObject, IScheduledProcessProcessor {

	/**
	 * Passed unchanged to executeProcess.
	 */
	private CallbackManager callbackManager;

	@Override
	public boolean validateSettings(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException {
		// The bean is fetched from Main on each call rather than held in a field.
		RouteDocumentGenerationProcessing routeDocGenerationProcessing = Main.getBean(RouteDocumentGenerationProcessing.class);
		return routeDocGenerationProcessing.validateProcessSettings(log, 1);
	}

	@Override
	public void execute(PlantProcess plantProcess, ScheduledProcessLogFile processingLog) throws ServerArchipelException {
		try {
			RouteDocumentGenerationProcessing routeDocGenerationProcessing = Main.getBean(RouteDocumentGenerationProcessing.class);
			routeDocGenerationProcessing.executeProcess(plantProcess, processingLog, callbackManager, 1);
		} catch (Exception e) {
			plantProcess.setStatus(6);
			processingLog.addMessageLinePlusNewLine("ERROR - " + e.getMessage());
			ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
		}
	}

}
