package obvatia.loadbalancer;

import obvatia.bl.applicationaccess.AppServerClusterContent;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.applicationaccess.FailOverProcess;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Adds master duties to the slave contract: tracking processes run by slaves, updating the
 * fail-over table and keeping the list of servers in the cluster. getRunningProcesses exposes a
 * ConcurrentHashMap, which allows several threads to read and change it; each process maps to a
 * timestamp object. The one-argument addProcessForMonitoring takes no timestamp, while the
 * two-argument form supplies it.
 */
public interface IMasterAppServer extends ILoadBalancerSlave {

    /**
     * start the thread for updation of failover table.
     */
    void startUpdatingFailoverTable();

    /**
     * stop updating the failover table.
     */
    void stopUpdatingFailoverTable();

    /**
     * start the monitoring thread for process execution on all slaves in my application server cluster.
     */
    void startMonitorSlaveForProcessExecution();

    /**
     * stop all monitoring thread.
     */
    void stopMonitorSlaveForProcessExecution();

    /**
     * maintaioning the plant process running on all slaves and delete the completed one
     */
    void maintainPlantProcessList();

    /**
     * add the plant process to the collection that is being run by the slave
     * @param processToAdd
     */
    void addProcessForMonitoring(final FailOverProcess processToAdd);

    /**
     * handle the fail over process table.
     *
     * @param process
     * @param update
     */
    void addProcessForMonitoring(final FailOverProcess process, final LoadBalancerTimestampObject update);

    /**
     * get the running processes.
     *
     * @return ConcurrentHashMap<FailOverProcess, LoadBalancerTimestampObject>
     */
    ConcurrentHashMap<FailOverProcess, LoadBalancerTimestampObject> getRunningProcesses();

    /**
     * update list of slaves in this cluster
     * @param appservers
     */
    void updateListOfAvailableServersInCluster(final List<AppServerClusterContent> appservers);

    /**
     * update the heart beat
     * @param appserverId
     * @param update
     */
    void updateHeartBeat(final long appserverId,final IHeartBeat update);

    /**
     * retrieve the latest heart beat.
     * @param appserverId
     * @return
     */
    IHeartBeat getLatestHeartBeat(final long appserverId);

    /**
     * retrieve the slave healthbeat based on the requested query.
     * @param query
     * @param appserver
     * @return
     */
    IHeartBeat retrieveSlaveHeartBeat(final IHeartBeat query,final ApplicationServer appserver);

    /**
     * monitor the execution of the plant process on the application server.
     * @param appserver
     * @param processToExecute
     */
    void monitorPlantProcessExecution(final IApplicationServer appserver, final IPlantProcess processToExecute) throws ServerArchipelException;

    /**
     * get the next availble executor in this application server cluster so that the process can be run on it.
     * @param position
     * @param appServerClusterId
     * @return
     */
    IAppServerClusterContent getNextAvailableExecutor(final int position, final long appServerClusterId);

}
