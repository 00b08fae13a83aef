/*
 * Runs the scheduled step that generates garment delivery notes from delivery scans for a plant
 * process. execute creates a callback object and starts a callback thread server for it. It then
 * wraps the callback in a progress listener tied to the process's job log and passes that listener
 * to the delivery service, which does the work. Any exception sets the process status to 6, adds a
 * localized error to the listener when one exists, and is only logged, not rethrown.
 * validateSettings accepts every configuration.
 */
package obvatia.bl.delivery;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.SettleWebCatalogRoutesProcessing;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.callback.CallbackManager;
import obvatia.callback.CallbackObject;
import obvatia.callback.server.CallbackThreadServer;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ProxyCallbackProgressListenerWithLogger;

import org.springframework.stereotype.Service;

@Service
public class ProcessGenerateGarmentDeliveryNotes implements MethodObject, IScheduledProcessProcessor {

	private DeliveryService deliveryService;
	
	private final static String LOG_NAME = "ProcessGenerateGarmentDeliveryNotes";

	private CallbackManager callbackManager;
	
	@Override
	public boolean validateSettings(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException {
    	return true;
	}

	@Override
	public void execute(PlantProcess plantProcess, ScheduledProcessLogFile processingLog) throws ServerArchipelException {
		ABSResourceBundle resP = ABSResourceBundle.getBundle("GarmentDeliveryNote_Res");
        ProxyCallbackProgressListenerWithLogger proxyPL = null;
        
        try{
        	// Adding this instance's hash code to the log name gives each processor instance its
        	// own callback name.
        	CallbackObject callbackObj = new CallbackObject(LOG_NAME + hashCode());
        	CallbackThreadServer callbackThreadServer = new CallbackThreadServer(
					new SettleWebCatalogRoutesProcessing.MyDummyProgressListener(),
					callbackObj, false, callbackManager);
        	callbackThreadServer.start();
			proxyPL = new ProxyCallbackProgressListenerWithLogger(callbackObj, plantProcess.getAbsLogProcessJob(), LOG_NAME, true);
			proxyPL.startProcess();
			deliveryService.processScheduledGenerateGarmentDeliveryNotesFromDeliveryScans(proxyPL, null, plantProcess);
        }catch(Exception e ){
        	// The status is set before the null check, so the process is still marked when the
        	// failure happened before proxyPL was built.
        	plantProcess.setStatus(6);
			if(proxyPL!=null){
				proxyPL.setErrorMessage(resP.getString("msgError")+e.getMessage());
			}
        	ExceptionHandlerServer.handleWithLogOnly(e,e.getMessage());
        }finally{
        	// Runs after both success and failure, so the listener's process always ends once it
        	// has been created.
        	if(proxyPL!=null){
            	proxyPL.endProcess(ServerSessionMgr.getCurrentSession());
            }
        }
	}

}
