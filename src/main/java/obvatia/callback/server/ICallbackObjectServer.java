package obvatia.callback.server;

/**
 * The server-side object kept per console by the callback manager; it builds the console's next
 * snapshot from what changed since the previous one.
 */
public interface ICallbackObjectServer {

    /**
     * Each call starts a new interval: what it returns is not reported again by the next call.
     */
    ICallbackObjectServerElements createCallbackObjectServerUpdate();
}
