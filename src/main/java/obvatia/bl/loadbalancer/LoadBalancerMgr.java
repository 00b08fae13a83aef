package obvatia.bl.loadbalancer;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.AppServerCluster;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.applicationaccess.FailOverMaster;
import obvatia.bl.applicationaccess.FailOverProcess;
import obvatia.bl.applicationaccess.LogProcessJob;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.PlantProcessHistory;
import obvatia.bl.session.AppServerConfig;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.applicationaccess.IPDAppServerClusterContent;
import obvatia.dal.applicationaccess.IPDApplicationServer;
import obvatia.dal.applicationaccess.IPDFailOverProcess;
import obvatia.dal.applicationaccess.IPDPlantProcess;
import obvatia.dal.applicationaccess.IPDPlantProcessHistory;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.loadbalancer.IApplicationServer;
import obvatia.loadbalancer.ILoadBalancerAppServer;
import obvatia.loadbalancer.ILoadBalancerSlave;
import obvatia.loadbalancer.IMasterAppServer;
import obvatia.loadbalancer.IPlantProcess;
import obvatia.loadbalancer.MonitorSlaveForProcessExecution;
import obvatia.loadbalancer.UpdateFailoverMaster;
import obvatia.loadbalancer.UpdateFailoverProcesses;
import obvatia.util.SelectionCriteria;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

/**
 * The database work of the load balancing: the master of a cluster confirms itself in
 * FAILOVERMASTER, every server confirms the plant processes it executes in FAILOVERPROCESS, and
 * the master starts again the processes whose server stopped confirming them. Each method runs in
 * its own transaction, committed at its end, so the threads of the load balancing see each
 * other's records.
 */
@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional(doCommit = true)
public class LoadBalancerMgr {

	/**
	 * Status of a run in progress; new histories get it, and status updates pass it as the status
	 * changed from.
	 */
	private static final int PROCESS_RUNNING = 1;

	/**
	 * A failover record not confirmed for this long belongs to a server that stopped.
	 */
	private static final long FAILOVER_TIMEOUT_MILLIS = 3L * UpdateFailoverProcesses.WAIT_MILLI_SECONDS;

	private IPDFailOverProcess pdFailOverProcess;

	private IPDPlantProcess pdPlantProcess;

	private IPDPlantProcessHistory pdPlantProcessHistory;

	private IPDApplicationServer pdApplicationServer;

	private IPDAppServerClusterContent pdAppServerClusterContent;

	private AppServerConfig appServerConfig;

	/**
	 * Looked up on each call rather than held in a field.
	 */
	private IPersistenceDelegate<FailOverMaster> pdFailOverMaster() {
		return PersistenceDelegate.getPersistenceDelegateByPO(FailOverMaster.class);
	}

	/**
	 * One condition, the column equal to the value, with the same codes as EQUALS and AND
	 * elsewhere.
	 */
	private static SelectionCriteria criteria(String column, long value) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition(column, 1, value, 9);
		return sc;
	}

	/**
	 * The cluster the application server belongs to, -1 when none.
	 */
	public long getClusterIDForAppServer(ApplicationServer applicationServer) throws ServerArchipelException {
		return pdAppServerClusterContent.getClusterIDForAppServer(applicationServer);
	}

	private FailOverMaster getFailOverMaster(long appServerClusterId) throws ServerArchipelException {
		// A cluster has at most one master record; null or empty results mean no master.
		List<FailOverMaster> masters = pdFailOverMaster().getCollection(criteria("APPSERVERCLUSTER_ID", appServerClusterId));
		return masters == null || masters.isEmpty() ? null : masters.get(0);
	}

	// ---- the master of the cluster

	/**
	 * The master of the cluster with its name and port, or null when the cluster has none.
	 */
	public IApplicationServer getMasterInCluster(long appServerClusterId, ILoadBalancerSlave loadBalancerSlave) {
		try {
			FailOverMaster master = getFailOverMaster(appServerClusterId);
			if (master == null) {
				return null;
			}
			ApplicationServer applicationServer = master.getApplicationServer();
			// Fills the name and port onto the server the record refers to.
			pdApplicationServer.loadInfo(applicationServer);
			return applicationServer;
		} catch (ServerArchipelException e) {
			// A read failure is logged and answered as no master.
			loadBalancerSlave.log(e);
			return null;
		}
	}

	/**
	 * When the master of the cluster of the slave last confirmed itself, null when there is none.
	 */
	public Timestamp getMasterAccessTimestamp(ILoadBalancerSlave loadBalancerSlave) throws ServerArchipelException {
		FailOverMaster master = getFailOverMaster(loadBalancerSlave.getAppServerClusterId());
		return master == null ? null : master.getTimestamp();
	}

	/**
	 * Makes the application server the master of the cluster.
	 */
	public void initializeFailoverMaster(long actualApplicationServerId, long appServerClusterId, IMasterAppServer loadBalancerMaster)
			throws ServerArchipelException {
		// The record is keyed by the cluster ID, so removing first replaces any master there was;
		// the last server to call becomes master.
		pdFailOverMaster().remove(appServerClusterId);
		FailOverMaster master = new FailOverMaster(appServerClusterId);
		master.setApplicationServer(new ApplicationServer(actualApplicationServerId));
		pdFailOverMaster().create(master);
		loadBalancerMaster.debug("Application server " + actualApplicationServerId + " is the failover master of cluster " + appServerClusterId);
	}

	/**
	 * Confirms the master every UpdateFailoverMaster.WAIT_MILLI_SECONDS until the update is
	 * stopped; the caller holds the monitor of the update. Returns true, for a restart of the load
	 * balancing, when another server has become the master meanwhile.
	 */
	@AbsTransactional(propagation = AbsPropagation.SUPPORTS)
	public boolean processUpdateForFailoverMaster(long actualApplicationServerId, long appServerClusterId, ApplicationServer actualApplicationServer,
			AppServerCluster appServerCluster, IMasterAppServer loadBalancerMaster, UpdateFailoverMaster updateFailoverMaster) throws Exception {
		// Called through the bean, not this, so the REQUIRES_NEW of confirmFailoverMaster applies
		// and each confirmation commits on its own.
		LoadBalancerMgr proxy = Main.getBean(LoadBalancerMgr.class);
		while (!updateFailoverMaster.isShouldStop()) {
			if (!proxy.confirmFailoverMaster(actualApplicationServer, appServerCluster)) {
				loadBalancerMaster.debug("Application server " + actualApplicationServerId + " is no longer the master of cluster " + appServerClusterId);
				return true;
			}
			// wait needs the monitor held by the caller; a notify ends it early, so a stop is seen
			// before the full period.
			updateFailoverMaster.getMonitor().wait(UpdateFailoverMaster.WAIT_MILLI_SECONDS);
		}
		return false;
	}

	/**
	 * Renews the time of the master record of the cluster; false when the server is no longer its
	 * master.
	 */
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public boolean confirmFailoverMaster(ApplicationServer applicationServer, AppServerCluster appServerCluster) throws ServerArchipelException {
		FailOverMaster current = getFailOverMaster(appServerCluster.getID());
		// A missing record, or one of another server, means this server lost the master role.
		if (current == null || current.getApplicationServer().getID() != applicationServer.getID()) {
			return false;
		}
		current.setAppServerCluster(appServerCluster);
		pdFailOverMaster().store(current);
		return true;
	}

	public void deleteFailOverMasterRecordForCurrentCluster(long appServerClusterId, IMasterAppServer loadBalancerMaster) {
		try {
			FailOverMaster current = getFailOverMaster(appServerClusterId);
			// Removed only while this server is still the master, so a newer master keeps its
			// record.
			if (current != null && current.getApplicationServer().getID() == loadBalancerMaster.getActualApplicationServerId()) {
				pdFailOverMaster().remove(appServerClusterId);
			}
		} catch (ServerArchipelException e) {
			loadBalancerMaster.log(e);
		}
	}

	// ---- the failover records of the processes

	/**
	 * Hands the master the processes the servers of its cluster execute, to watch them.
	 */
	public void initializeMonitorSlaveForProcessExecution(IMasterAppServer loadBalancerMaster) {
		try {
			for (FailOverProcess process : getFailOverProcessesOfCluster(loadBalancerMaster.getAppServerClusterId())) {
				loadBalancerMaster.addProcessForMonitoring(process);
			}
		} catch (ServerArchipelException e) {
			loadBalancerMaster.log(e);
		}
	}

	@SuppressWarnings("unchecked")
	private List<FailOverProcess> getFailOverProcessesOfCluster(long appServerClusterId) throws ServerArchipelException {
		List<FailOverProcess> processes = new ArrayList<>();
		for (ApplicationServer applicationServer : pdApplicationServer.getAllAvailableApplicationServersForCluster((int) appServerClusterId)) {
			processes.addAll(pdFailOverProcess.getCollection(criteria("APPLICATIONSERVER_ID", applicationServer.getID())));
		}
		return processes;
	}

	/**
	 * Checks the processes the master watches: those whose failover record is gone have ended and
	 * are no longer watched; those whose server stopped confirming them are started again.
	 */
	@SuppressWarnings("unchecked")
	public void monitorSlaveForProcessExecution(IMasterAppServer loadBalancerMaster, MonitorSlaveForProcessExecution monitor) {
		try {
			loadBalancerMaster.maintainPlantProcessList();
			Map<Long, FailOverProcess> records = new HashMap<>();
			for (FailOverProcess record : getFailOverProcessesOfCluster(loadBalancerMaster.getAppServerClusterId())) {
				records.put(record.getID(), record);
			}
			long now = System.currentTimeMillis();
			// Iterates a copy of the keys because entries are removed from the running processes
			// inside the loop.
			for (FailOverProcess process : new ArrayList<>(loadBalancerMaster.getRunningProcesses().keySet())) {
				if (monitor.isShouldStop()) {
					return;
				}
				FailOverProcess record = records.get(process.getID());
				if (record == null) {
					loadBalancerMaster.getRunningProcesses().remove(process);
				} else if (record.getTimestamp() == null || now - record.getTimestamp().getTime() > FAILOVER_TIMEOUT_MILLIS) {
					loadBalancerMaster.log("Process (plantProcess = " + process.getID() + ") stopped on application server "
							+ record.getApplicationServer().getID() + ", it is started again");
					loadBalancerMaster.getRunningProcesses().remove(process);
					// The old record goes before the restart, so the next check does not start the
					// process a second time.
					pdFailOverProcess.remove(process.getID());
					PlantProcess plantProcess = new PlantProcess(process.getID());
					pdPlantProcess.load(plantProcess);
					loadBalancerMaster.startProcess(new Timestamp(now), plantProcess, false);
				}
			}
		} catch (ServerArchipelException e) {
			loadBalancerMaster.log(e);
		}
	}

	/**
	 * Confirms the failover records of the processes the server executes.
	 */
	@SuppressWarnings("unchecked")
	public void updateExecutedFailOverProcesses(ApplicationServer currentApplicationServer, UpdateFailoverProcesses updateFailoverProcesses,
			ILoadBalancerAppServer loadBalancer, ArrayList<IPlantProcess> executedProcesses) {
		try {
			List<Long> recorded = new ArrayList<>();
			for (FailOverProcess record : (List<FailOverProcess>) pdFailOverProcess.getCollection(criteria("APPLICATIONSERVER_ID", currentApplicationServer.getID()))) {
				recorded.add(record.getID());
			}
			for (IPlantProcess process : executedProcesses) {
				// On a stop, the processes not yet reached stay unconfirmed.
				if (updateFailoverProcesses.isShouldStop()) {
					return;
				}
				FailOverProcess record = new FailOverProcess(process.getID());
				record.setApplicationServer(currentApplicationServer);
				// A record this server already holds is only stored again; otherwise a record with
				// this process ID, possibly under another server, is removed before this server's
				// is created.
				if (recorded.contains(process.getID())) {
					pdFailOverProcess.store(record);
				} else {
					pdFailOverProcess.remove(process.getID());
					pdFailOverProcess.create(record);
				}
			}
		} catch (ServerArchipelException e) {
			// Without a load balancer the failure is still logged.
			if (loadBalancer != null) {
				loadBalancer.log(e);
			} else {
				ExceptionHandlerServer.handleWithLogOnly(e, "");
			}
		}
	}

	/**
	 * Records that this application server executes the plant process.
	 */
	public void createFailOverProcess(long plantProcessId, ILoadBalancerAppServer loadBalancer) throws ServerArchipelException {
		FailOverProcess record = new FailOverProcess(plantProcessId);
		record.setApplicationServer(new ApplicationServer(appServerConfig.getApplicationServer().getID()));
		// Remove before create, since the record ID is the plant process ID and another server may
		// still hold it.
		pdFailOverProcess.remove(plantProcessId);
		pdFailOverProcess.create(record);
		if (loadBalancer != null) {
			loadBalancer.debug("Failover record of process " + plantProcessId + " created");
		}
	}

	public void removeFailOverProcess(long plantProcessId) {
		try {
			pdFailOverProcess.remove(plantProcessId);
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "Failover record of process " + plantProcessId + " not removed");
		}
	}

	public void removeAllFailOverProcesses(long applicationServerId, ILoadBalancerAppServer loadBalancer) throws ServerArchipelException {
		pdFailOverProcess.removeAllForApplicationServer(applicationServerId);
		if (loadBalancer != null) {
			loadBalancer.debug("Failover records of application server " + applicationServerId + " removed");
		}
	}

	public void removeFailoverProcessesForApplicationServer(long applicationServerId, ILoadBalancerSlave loadBalancerSlave) {
		try {
			pdFailOverProcess.removeAllForApplicationServer(applicationServerId);
		} catch (ServerArchipelException e) {
			loadBalancerSlave.log(e);
		}
	}

	// ---- the runs of the plant processes

	/**
	 * Records the start of a run of the plant process on this application server.
	 */
	public PlantProcessHistory createPlantProcessHistory(PlantProcess plantProcess, boolean rescheduleProcess) throws ServerArchipelException {
		PlantProcessHistory history = new PlantProcessHistory();
		history.setPlantProcess(plantProcess);
		history.setHost(appServerConfig.getHostNameUpperCase());
		history.setPort(appServerConfig.getPortNumber());
		history.setStartTimestamp(new Timestamp(System.currentTimeMillis()));
		history.setStatus(PROCESS_RUNNING);
		pdPlantProcessHistory.create(history);
		if (!rescheduleProcess) {
			ExceptionHandlerServer.addToLog("Plant process " + plantProcess.smallInfo() + " started on demand on " + history.getHost() + ":" + history.getPort());
		}
		return history;
	}

	/**
	 * Records the end of the run, with the status the plant process ended with.
	 */
	public void updatePlantProcessHistory(PlantProcessHistory history) throws ServerArchipelException {
		// A null history or one never stored (ID 0 or less) is ignored.
		if (history != null && history.getID() > 0) {
			pdPlantProcessHistory.updatePlantProcessHistoryEndTimestamp(history.getID());
		}
	}

	/**
	 * Stores the status the running plant process ended with.
	 */
	public void updatePlantProcess(PlantProcess plantProcess, ILoadBalancerSlave loadBalancerSlave) {
		try {
			pdPlantProcess.updateStatusForPlantProcess(plantProcess.getID(), PROCESS_RUNNING, plantProcess.getStatus());
		} catch (ServerArchipelException e) {
			loadBalancerSlave.log(e);
		}
	}

	/**
	 * The active plant processes that have a scheduled time, for the plant-process list.
	 */
	public List<PlantProcess> getScheduledPlantProcesses() throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("active", 1, "Y", 9);
		List<PlantProcess> scheduled = new ArrayList<>();
		for (PlantProcess plantProcess : pdPlantProcess.getCollection(sc)) {
			// Only processes with a scheduled time are listed; the others are started on demand
			// only.
			if (plantProcess.getScheduledDateTime() != null) {
				scheduled.add(plantProcess);
			}
		}
		return scheduled;
	}

	/**
	 * The plant process as it is stored, with its plant and process.
	 */
	public PlantProcess loadPlantProcess(long plantProcessId) throws ServerArchipelException {
		PlantProcess plantProcess = new PlantProcess(plantProcessId);
		pdPlantProcess.load(plantProcess);
		return plantProcess;
	}

	/**
	 * Stores what a run changed on the plant process (its last run and status, also when the run
	 * was rolled back); a scheduled run, done or left out, also moves it to its next scheduled time
	 * by its frequency. A failure is only logged.
	 */
	public void storePlantProcessRun(PlantProcess plantProcess, boolean rescheduleProcess) {
		try {
			if (rescheduleProcess) {
				// The next time is computed from now, not from the time that was due.
				plantProcess.setScheduledDateTime(plantProcess.getNextScheduledDateTime(System.currentTimeMillis()));
			}
			pdPlantProcess.storePlantProcessInfo(plantProcess, plantProcess.getSystemUserID());
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "Plant process " + plantProcess.smallInfo() + " not stored after its run");
		}
	}

	/**
	 * Logs the failure of a run and marks the running plant process as failed.
	 */
	public void onProcessException(Exception e, PlantProcess plantProcess) throws ServerArchipelException {
		ExceptionHandlerServer.handleWithLogOnly(e, "Plant process " + plantProcess.smallInfo() + " failed");
		plantProcess.setStatus(3);
		pdPlantProcess.updateStatusForPlantProcess(plantProcess.getID(), PROCESS_RUNNING, 3);
	}

	/**
	 * Closes the process log of the run, when it has one.
	 */
	public void onProcessExecFinally(long absLogProcessJobId) throws ServerArchipelException {
		// An ID of 0 or less means the run has no process log.
		if (absLogProcessJobId > 0) {
			Main.getBean(LogProcessJob.class).updateAbsLogProcessJobForEndTimestamp(absLogProcessJobId);
		}
	}
}
