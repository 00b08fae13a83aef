/*
 * Keeps two registries keyed by an identifier string: CallbackObject instances that services feed
 * progress into, and server-console objects that are created on demand. Calls that address a
 * CallbackObject by identifier (bar, message, cancel, end) look it up and do nothing when no entry
 * exists, so the object must first be stored with addCallbackObject. Both update getters return
 * null for an unknown identifier, and the console poller answers null by registering a server
 * object, so its next poll gets data. Both maps are static, so every instance of this component
 * shares the same entries.
 */
package obvatia.callback;

import obvatia.callback.server.CallbackObjectServer;
import obvatia.callback.server.ICallbackObjectServer;
import obvatia.callback.server.ICallbackObjectServerElements;
import obvatia.spring.IABSServerConfigurationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class CallbackManager implements ICallbackManager, IABSServerConfigurationManager {

    // objects to provide the data through that are fed into the callback objects by services
    private static Map<String, CallbackObject> callbackObjects = Collections.synchronizedMap(new HashMap<String, CallbackObject>());
    
    // objects to provide the data through that are fed into the callback objects on the server GUI
    private static Map<String, ICallbackObjectServer> callbackObjectsServer = Collections.synchronizedMap(new HashMap<String, ICallbackObjectServer>());
    
    @Override
	public void addCallbackObject(CallbackObject callbackObject) {
		// Replaces any object already stored under the same identifier.
		callbackObjects.put(callbackObject.getIdentifier(), callbackObject);
	}

	@Override
	public CallbackObjectUpdate getCallbackObjectUpdate(String identifier, int startIndexOfMessages, boolean isReconnected) { 
		CallbackObject storedCallbackObject = callbackObjects.get(identifier);
		if (storedCallbackObject != null) {
			// A reconnecting caller gets a reconnect update instead of messages from
			// startIndexOfMessages, and the stored object's reconnected flag is set to false
			// before that update is built.
			if(isReconnected) {
				storedCallbackObject.setReconnected(false);
				return storedCallbackObject.createReconnectUpdate();
			} else {
				return storedCallbackObject.createUpdate(startIndexOfMessages);
			}
		} else {
			return null;
		}
	}
	
	@Override
	public 	ICallbackObjectServerElements getCallbackObjectServerUpdate(String identifier) {
		// The map is typed by the interface, but the update method belongs to the concrete class;
		// addCallbackObjectServer is the only method here that adds entries, and it always stores
		// a CallbackObjectServer.
		CallbackObjectServer storedCallbackObjectServer = (CallbackObjectServer) callbackObjectsServer.get(identifier);
		if (storedCallbackObjectServer != null) {
			return storedCallbackObjectServer.createCallbackObjectServerUpdate();
		} else {
			return null;
		}
	}
	
	@Override
	public void addCallbackObjectServer(String identifier) {
		// A new object starts with empty caches, so its first update reports every current user
		// and process as added and every stored log entry as new.
		ICallbackObjectServer callbackObjectServer = new CallbackObjectServer();
		// Replaces any entry already under this identifier and drops its caches with it.
		callbackObjectsServer.put(identifier, callbackObjectServer);
	}

	@Override
	public synchronized CallbackObject removeCallbackObject(String identifier) {
		return callbackObjects.remove(identifier);
	}

	@Override
	public void cancelCallbackObject(String identifier) {
		CallbackObject storedCallbackObject = callbackObjects.get(identifier);
		if (storedCallbackObject != null) {
			storedCallbackObject.cancelJob();
		}
	}

	@Override
	public void endCallbackObject(String identifier) {
		CallbackObject storedCallbackObject = callbackObjects.get(identifier);
		if (storedCallbackObject != null) {
			storedCallbackObject.endProcess();
		}
	}
    
	/**
	 * After removal, the next poll for this identifier gets null and registers a new server object
	 * with empty caches.
	 */
	public ICallbackObjectServer removeCallbackObjectServer(String identifier) {
		return callbackObjectsServer.remove(identifier);
	}

	@Override
	public void setNoOfUnitsBar(String identifier, int noOfUnitsBar) {
		CallbackObject storedCallbackObject = callbackObjects.get(identifier);
		if (storedCallbackObject != null) {
			storedCallbackObject.setNoOfUnitsBar(noOfUnitsBar);
		}
	}

	@Override
	public void incrementBar(String identifier) {
		CallbackObject storedCallbackObject = callbackObjects.get(identifier);
		if (storedCallbackObject != null) {
			storedCallbackObject.incrementBar();
		}
	}

	@Override
	public void setMessage(String identifier, String message) {
		CallbackObject storedCallbackObject = callbackObjects.get(identifier);
		if (storedCallbackObject != null) {
			storedCallbackObject.setMessage(message);
		}
	}

	/**
	 * Has the same effect as endCallbackObject: both call endProcess on the stored object.
	 */
	@Override
	public void endProcess(String identifier) {
		CallbackObject storedCallbackObject = callbackObjects.get(identifier);
		if (storedCallbackObject != null) {
			storedCallbackObject.endProcess();
		}
	}
}
