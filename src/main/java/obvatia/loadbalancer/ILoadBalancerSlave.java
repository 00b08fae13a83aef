package obvatia.loadbalancer;

import obvatia.bl.applicationaccess.FailOverProcess;
import obvatia.bl.loadbalancer.IServerLoadBalancer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Timestamp;

/**
 * Contract for a server in an app server cluster that watches its master and can take its place.
 * Heartbeats are what servers exchange: starting or killing a process returns one, and
 * fillHeartBeat and getSlaveHeartBeat answer for a given server. Among these methods, only
 * startProcess declares a checked exception. IMasterAppServer extends this, so a master also
 * carries every slave operation.
 */
public interface ILoadBalancerSlave extends ILoadBalancerAppServer {

    /**
     * retrieve the id of this app server cluster
     *
     * @return
     */
    long getAppServerClusterId();

    /**
     * Application server id
     */
    long getActualApplicationServerId();

    /**
     * retrieve the master in my cluster
     *
     * @return
     */
    IApplicationServer getMasterInMyCluster();

    /**
     * master appserver is alive or not ?
     *
     * @param appserver
     * @return
     */
    boolean isMasterAlive(IApplicationServer appserver);

    /**
     * become the new master...
     */
    void becomeMaster();

    /**
     * continuously monitoring master...
     */
    void monitorMasterForFailOver();

    /**
     * stop All running processes
     */
    void killAllRunningProcesses();

    /**
     * get the heart beat of the master Application server
     *
     * @return
     */
    IHeartBeat getMasterHeartBeat();

    /**
     * get the latest accessed timestamp by all the slaves in this app servers cluster.
     *
     * @return
     */
    Timestamp getLastSlaveAccessedTime();

    /**
     * Inform master for refresh server and process list.
     *
     * @param refreshServerCount
     * @param refreshProcessCount
     */
    void informMasterForRefresh(boolean refreshServerCount, boolean refreshProcessCount);

    /**
     * fill the heart beat coming from the remote application server
     *
     * @param appserver
     * @return
     */
    IHeartBeat fillHeartBeat(final IApplicationServer appserver);

    /**
     * get the heart beat
     *
     * @param input
     * @return
     */
    IHeartBeat getSlaveHeartBeat(final IHeartBeat input);

    /**
     * start the plant process on this app server.
     *
     * @param processExecutionTimestamp
     * @param processToExecute
     * @param executedByFailOver
     * @return
     */
    IHeartBeat startProcess(final Timestamp processExecutionTimestamp, final IPlantProcess processToExecute, final  boolean executedByFailOver) throws ServerArchipelException;

    /**
     * stop process on this app server.
     *
     * @param pid
     * @return
     */
    IHeartBeat killProcess(final long pid);

    /**
     * get the remote application server instance using anonymous invoker with app server connection details
     *
     * @param appserver
     * @return
     */
    IServerLoadBalancer getRemoteApplicationServerInstanceUsingBridgeAndAnonymousInvoker(final IApplicationServer appserver);


    /**
     * handle the fail over process table.
     *
     * @param process
     */
    void removeProcessForMonitoring(final FailOverProcess process);

    /**
     * initialize for the given cluster.
     *
     * @param clusterId
     */
    void initialize(final long clusterId);
}
