package obvatia.callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry, in the process of the caller, of the callback objects whose progress a
 * CallbackThreadServer is following, keyed by identifier; kept for as long as the thread polls.
 */
public class CallbackManagerLocal {

    /**
     * Created with the class, so every caller in this process shares one registry.
     */
    private static final CallbackManagerLocal instance = new CallbackManagerLocal();

    private final Map<String, CallbackObject> callbackObjects = new ConcurrentHashMap<String, CallbackObject>();

    private CallbackManagerLocal() {
    }

    public static CallbackManagerLocal getInstance() {
        return instance;
    }

    /**
     * Registers under the object's own identifier, replacing an earlier object with the same one.
     */
    public void addCallbackObject(CallbackObject callbackObject) {
        // ConcurrentHashMap refuses null keys, so an object without an identifier throws
        // NullPointerException, and removing by null throws too.
        callbackObjects.put(callbackObject.getIdentifier(), callbackObject);
    }

    /**
     * @return the removed object, or null if none was registered under the identifier
     */
    public CallbackObject removeCallbackObject(String identifier) {
        return callbackObjects.remove(identifier);
    }
}
