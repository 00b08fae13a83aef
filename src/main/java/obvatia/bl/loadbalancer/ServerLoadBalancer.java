package obvatia.bl.loadbalancer;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.session.AppServerConfig;
import obvatia.exceptions.ServerArchipelException;
import obvatia.loadbalancer.IHeartBeat;
import obvatia.loadbalancer.ILoadBalancerSlave;
import obvatia.loadbalancer.IMasterAppServer;
import obvatia.loadbalancer.IPlantProcess;
import obvatia.loadbalancer.LoadBalancerMaster;
import obvatia.loadbalancer.LoadBalancerSlave;
import obvatia.loadbalancer.PlantProcessScheduler;
import obvatia.loadbalancer.UpdateFailoverProcesses;
import obvatia.spring.IABSInjectable;
import obvatia.util.AbsThreadFactory;

import java.sql.Timestamp;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

/**
 * The load balancing of the plant processes on this application server: when the server belongs
 * to a cluster, it runs as a slave that watches the master of the cluster, or as the master; in
 * both roles the failover records of the processes it executes are kept up to date, so that the
 * master can start them elsewhere when this server stops. A server outside a cluster schedules
 * and runs its plant processes itself.
 */
@Service
public class ServerLoadBalancer implements IServerLoadBalancer, IABSInjectable {

	private final Logger logger = LogManager.getLogger();

	private AppServerConfig appServerConfig;

	private long appServerClusterID = -1;

	/**
	 * Volatile because processes set it from their own threads.
	 */
	private volatile boolean systemClockDrifting;

	private ILoadBalancerSlave loadBalancer;

	private UpdateFailoverProcesses updateFailoverProcesses;

	private Thread updateFailoverProcessesThread;

	private PlantProcessScheduler plantProcessScheduler;

	public long getAppServerClusterID() {
		return appServerClusterID;
	}

	/**
	 * Marks that processes start before their scheduled time; the first such start is logged.
	 */
	public void setSystemClockDrifting(boolean systemClockDrifting) {
		// Logged only when it changes from false to true, not at every early start.
		if (systemClockDrifting && !this.systemClockDrifting) {
			logger.warn("A plant process started before its scheduled time: the system clock of this application server drifts");
		}
		this.systemClockDrifting = systemClockDrifting;
	}

	/**
	 * Starts the load balancing as a slave when the application server belongs to a cluster;
	 * otherwise the server reads its plant-process list every WAIT_MILLI_SECONDS and runs each
	 * process when it is due.
	 */
	public synchronized void startLoadBalancerService() throws ServerArchipelException {
		// A second start while running does nothing.
		if (loadBalancer != null) {
			return;
		}
		ApplicationServer applicationServer = appServerConfig.getApplicationServer();
		appServerClusterID = Main.getBean(LoadBalancerMgr.class).getClusterIDForAppServer(applicationServer);
		// Outside a cluster (ID 0 or less) a plain slave runs; inside one the master bean runs,
		// first as a slave.
		ILoadBalancerSlave balancer = appServerClusterID <= 0 ? Main.getBean(LoadBalancerSlave.class) : Main.getBean(LoadBalancerMaster.class);
		balancer.initialize(appServerClusterID);
		// Set only after initialize succeeded, so a failed start leaves the service stopped and it
		// can be started again.
		loadBalancer = balancer;
		if (appServerClusterID <= 0) {
			plantProcessScheduler = new PlantProcessScheduler(loadBalancer);
			plantProcessScheduler.refreshEvery(UpdateFailoverProcesses.WAIT_MILLI_SECONDS);
			return;
		}
		updateFailoverProcesses = Main.getBean(UpdateFailoverProcesses.class);
		updateFailoverProcesses.setLoadBalancer(loadBalancer);
		updateFailoverProcessesThread = new AbsThreadFactory("LoadBalancer-UpdateFailoverProcesses-Cluster: " + appServerClusterID).newThread(updateFailoverProcesses);
		updateFailoverProcessesThread.start();
		// A server in a cluster starts as a slave; it takes the master role through
		// reStartLoadBalancerService(false).
		startRole(true);
	}

	/**
	 * Stops the load balancing: the role of the server, the processes it runs (each ends as a kill
	 * ends it) and the update of its failover records; returns once their threads have ended.
	 */
	public synchronized void stopLoadBalancerService() {
		if (loadBalancer == null) {
			return;
		}
		// The role and the scheduler stop before the processes are killed; the failover update
		// stops last and is joined before loadBalancer is cleared.
		stopRole();
		if (plantProcessScheduler != null) {
			plantProcessScheduler.stop();
			plantProcessScheduler = null;
		}
		loadBalancer.killAllRunningProcesses();
		if (updateFailoverProcesses != null) {
			updateFailoverProcesses.stopUpdate();
			try {
				updateFailoverProcessesThread.join();
			} catch (InterruptedException e) {
				// The interrupt is kept for the caller; the stop goes on without waiting further
				// for the thread.
				Thread.currentThread().interrupt();
			}
			updateFailoverProcesses = null;
		}
		loadBalancer = null;
	}

	/**
	 * Starts the role of the server anew: as a slave, or as the master of the cluster.
	 */
	public synchronized void reStartLoadBalancerService(boolean asSlave) {
		if (loadBalancer == null) {
			return;
		}
		stopRole();
		startRole(asSlave);
	}

	private void startRole(boolean asSlave) {
		if (asSlave) {
			loadBalancer.startService();
			return;
		}
		loadBalancer.becomeMaster();
		// Only a master bean keeps the master record and watches the other servers' processes.
		if (loadBalancer instanceof IMasterAppServer) {
			IMasterAppServer master = (IMasterAppServer) loadBalancer;
			master.startUpdatingFailoverTable();
			master.startMonitorSlaveForProcessExecution();
		}
	}

	private void stopRole() {
		// Stopped in the reverse order of startRole.
		if (loadBalancer instanceof IMasterAppServer) {
			IMasterAppServer master = (IMasterAppServer) loadBalancer;
			master.stopMonitorSlaveForProcessExecution();
			master.stopUpdatingFailoverTable();
		}
		loadBalancer.stopService();
	}

	/**
	 * Keeps the failover record of the process up to date while it runs here.
	 */
	public void addProcessForUpdateFailover(IPlantProcess plantProcess) {
		// These methods are not synchronized, so the field is read once; a concurrent stop may
		// clear it.
		UpdateFailoverProcesses update = updateFailoverProcesses;
		if (update != null) {
			update.addService(plantProcess);
		}
	}

	public void removeProcessForUpdateFailover(IPlantProcess plantProcess) {
		UpdateFailoverProcesses update = updateFailoverProcesses;
		if (update != null) {
			update.removeService(plantProcess);
		}
	}

	@Override
	public IHeartBeat getSlaveHeartBeat(IHeartBeat masterHeartBeat) {
		// Null while the load balancing is not started; the same holds for killProcess.
		ILoadBalancerSlave slave = loadBalancer;
		return slave != null ? slave.getSlaveHeartBeat(masterHeartBeat) : null;
	}

	/**
	 * Runs the process on this server (on the master of a cluster, one not started from a client
	 * is handed to the next server); fails while the plant processes of the server are not
	 * started.
	 */
	@Override
	public IHeartBeat startProcess(Timestamp startedTime, IPlantProcess plantProcess, boolean startedFromClient) throws ServerArchipelException {
		ILoadBalancerSlave slave = loadBalancer;
		if (slave == null) {
			throw new ServerArchipelException("The plant processes of the application server are not started; process " + plantProcess.getID() + " not started");
		}
		return slave.startProcess(startedTime, plantProcess, startedFromClient);
	}

	@Override
	public IHeartBeat killProcess(long plantProcessId) {
		ILoadBalancerSlave slave = loadBalancer;
		return slave != null ? slave.killProcess(plantProcessId) : null;
	}
}
