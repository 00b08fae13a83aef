/*
 * Scheduled process that creates delivery documents. It delegates both settings validation and
 * execution to the RouteDocumentGenerationProcessing bean, passing 2 as the last argument in each
 * call.
 */
package obvatia.bl.billing;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.delivery.RouteDocumentGenerationProcessing;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.callback.CallbackManager;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.stereotype.Service;

@Service
public class ProcessCreateDeliveryDocs implements MethodObject, IScheduledProcessProcessor {
    private CallbackManager callbackManager;

    @Override
    public boolean validateSettings(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException {
        RouteDocumentGenerationProcessing routeDocGenerationProcessing = Main.getBean(RouteDocumentGenerationProcessing.class);

        return routeDocGenerationProcessing.validateProcessSettings(log, 2);
    }

    @Override
    public void execute(PlantProcess plantProcess, ScheduledProcessLogFile processingLog) throws ServerArchipelException  {
        try {
            RouteDocumentGenerationProcessing routeDocGenerationProcessing = Main.getBean(RouteDocumentGenerationProcessing.class);
            routeDocGenerationProcessing.executeProcess(plantProcess, processingLog, callbackManager, 2);
        } catch (Exception e) {
            // Any failure is handled here instead of being passed up. The process status is set to
            // 6, the message goes into the processing log and the error log, and execute returns
            // normally.
            plantProcess.setStatus(6);
            processingLog.addMessageLinePlusNewLine("ERROR - " + e.getMessage());
            ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
        }

    }

}
