/*
 * Runs the tasks of one remote invocation on a single worker thread, with an unbounded queue and
 * no idle timeout. After each task it logs the outcome for that invocation and removes the
 * invocation from the map the caller supplied. It then asks the AppServer bean to recheck the
 * state of the resumable executors. This executor and its caller share that map, so the entry
 * disappears as soon as any task finishes.
 */
package obvatia.bl.session;

import obvatia.bl.Main;
import obvatia.proxy.DTOResumableMethod;
import obvatia.proxy.RemoteInvocation;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ABSMonitoredSingleThreadExecutor extends ThreadPoolExecutor {

    private static final Logger log = LogManager.getLogger();
    /**
     * Owned by the caller, not copied here; afterExecute mutates it from the worker thread.
     */
    private Map<RemoteInvocation, DTOResumableMethod> invocationsHashMap;
    private RemoteInvocation invocation;

    public ABSMonitoredSingleThreadExecutor(RemoteInvocation invocation,
            Map<RemoteInvocation, DTOResumableMethod> invocationsHashMap,
            ThreadFactory threadFactory) {
        // Initialize a thread pool executor with only a single thread
        super(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);
        this.invocation = invocation;
        this.invocationsHashMap = invocationsHashMap;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // Runs on the worker thread after every task, even after one that throws.
        super.afterExecute(r, t);

        // t is null for tasks passed through submit(), because the FutureTask keeps their
        // exception, so those tasks log as successful.
        if (t != null) {
            log.error("Method " + invocation.getLocalMethod()
                    + " from interface " + invocation.getDeclaringInterface()
                    + " threw excetion " + t);
        } else {
            log.debug("Method " + invocation.getLocalMethod()
                    + " from interface " + invocation.getDeclaringInterface()
                    + " completed successfully!");
        }
        
        //Remove the method from the list of resumable methods
        this.invocationsHashMap.remove(invocation);
        
        //Call check resumable executors state on application server
        Main.getBean(AppServer.class).checkResumableMethodExecutorsState();
    }
}
