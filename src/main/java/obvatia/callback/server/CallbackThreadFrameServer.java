package obvatia.callback.server;

import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.callback.ICallbackManager;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.forms.FrameServer;
import obvatia.forms.MainUI;

/**
 * Polls the server for GUI updates about every 5 seconds and passes each snapshot to the frame.
 * forceUpdateFaster ends the wait early.
 */
public class CallbackThreadFrameServer extends Thread {

    private final Object monitor = new Object();
	private FrameServer frameServer;
    private String identifier;
    // the session of the thread that starts this one: the console's
    private final Session session = ServerSessionMgr.getCurrentSession();
    
    public CallbackThreadFrameServer(String identifier, FrameServer aFrameServer) {
        frameServer = aFrameServer;
        this.identifier = identifier;
    }
    
    @Override
    public void run() {
    	ServerSessionMgr.startSession(session);
    	boolean shouldContinue = true;
    	while (shouldContinue){
	    	// An empty snapshot is the fallback, so the finally block always has something to
	    	// push.
	    	ICallbackObjectServerElements callbackObjectServer = new CallbackObjectServerElements();
        	try {
	            callbackObjectServer = getRemoteCallbackObjectServerUpdate(identifier);
	        } catch (Throwable we) {
	        	// The server stopped (AppServerStoppedException) or does not answer (MainUI.invoke has
	        	// logged why): the console drops the server, so that Connect connects again.
	        	MainUI.setServerManager(null);
	        	// State 5 is pushed once through the finally block before the loop ends, because
	        	// break still runs finally.
	        	callbackObjectServer.setGuiState(5);
	        	shouldContinue = false;
	        	break;
	        } finally {
	        	// always push the current state to the GUI, then wait for the next poll
	        	try {
	        		synchronizeWithRemote(callbackObjectServer);
	        	} catch (Exception e) {
	        		ExceptionHandlerServer.addToLog(e.getMessage(), 2);
	        	}
	        	try {
		        	synchronized(monitor) {
		                monitor.wait(5000);
		            }
	        	} catch (InterruptedException ie){
	        		// Restores the interrupt flag and ends the loop, so polling stops.
	        		Thread.currentThread().interrupt();
	        		shouldContinue = false;
	        	}
	        }
        }
    }
    
    public void forceUpdateFaster(){
    	synchronized(monitor) {
            monitor.notify();
        }
    }
    
    /**
     * The first poll for an identifier returns null and registers a server object. The null result
     * causes synchronizeWithRemote to skip that cycle.
     */
    private ICallbackObjectServerElements getRemoteCallbackObjectServerUpdate(String identifier) {
    	ICallbackManager proxy = MainUI.getCallbackManagerProxy();
    	ICallbackObjectServerElements 
    	callbackObjectServerUpdate = proxy.getCallbackObjectServerUpdate(identifier);
    	if (callbackObjectServerUpdate == null) {
    		proxy.addCallbackObjectServer(identifier);
    	}
        return callbackObjectServerUpdate;
    }

    private synchronized void synchronizeWithRemote(ICallbackObjectServerElements remoteCallbackObjectServer) {
        if (null == remoteCallbackObjectServer) {
            return;
        }
        this.frameServer.processCallbackObjectsServerElements(remoteCallbackObjectServer); 
    }
}
