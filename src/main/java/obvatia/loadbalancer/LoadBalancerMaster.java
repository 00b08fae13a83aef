package obvatia.loadbalancer;

import obvatia.bl.applicationaccess.AppServerClusterContent;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.applicationaccess.FailOverProcess;
import obvatia.bl.loadbalancer.IServerLoadBalancer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.AbsThreadFactory;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The load balancer of an application server of a cluster. It works as a slave until it becomes
 * the master of the cluster; the master confirms itself in the failover table, keeps the
 * plant-process list (PlantProcessScheduler), hands each due process to the next available server
 * of the cluster through the remote bridge, watches the processes the servers run and starts again
 * those of a server that stops (LoadBalancerMgr.monitorSlaveForProcessExecution).
 */
@Service
@Scope("prototype")
public class LoadBalancerMaster extends LoadBalancerSlave implements IMasterAppServer {

	/**
	 * A server must report this status in its last heart beat to be handed processes.
	 */
	private static final int APP_SERVER_STARTED = 3;

	/**
	 * Lookups build a new FailOverProcess from the process ID alone, with no server set, so its
	 * equality must rest on that ID.
	 */
	private final ConcurrentHashMap<FailOverProcess, LoadBalancerTimestampObject> runningProcesses = new ConcurrentHashMap<>();

	private final ConcurrentHashMap<Long, IHeartBeat> heartBeats = new ConcurrentHashMap<>();

	/**
	 * The list is replaced whole, never changed in place, so a reader iterates a stable list.
	 */
	private volatile List<AppServerClusterContent> servers = new ArrayList<>();

	/**
	 * The counter only grows and may wrap past Integer.MAX_VALUE to a negative value; floorMod
	 * keeps the position valid.
	 */
	private int nextExecutor;

	private UpdateFailoverMaster updateFailoverMaster;

	private MonitorSlaveForProcessExecution monitorSlaveForProcessExecution;

	private volatile PlantProcessScheduler plantProcessScheduler;

	@Override
	public void startUpdatingFailoverTable() {
		updateFailoverMaster = new UpdateFailoverMaster(this);
		new AbsThreadFactory("LoadBalancer-Master-UpdateFailoverMaster-Cluster: " + appServerClusterId).newThread(updateFailoverMaster).start();
	}

	@Override
	public void stopUpdatingFailoverTable() {
		if (updateFailoverMaster != null) {
			updateFailoverMaster.stop();
			// The field is cleared so a second stop does nothing and the next start makes a fresh
			// thread.
			updateFailoverMaster = null;
		}
	}

	@Override
	public void startMonitorSlaveForProcessExecution() {
		// The scheduler exists only while monitoring runs; startProcess hands processes out only
		// while it is set.
		plantProcessScheduler = new PlantProcessScheduler(this);
		monitorSlaveForProcessExecution = new MonitorSlaveForProcessExecution(this);
		new AbsThreadFactory("LoadBalancer-Master-MonitorSlaves-Cluster: " + appServerClusterId).newThread(monitorSlaveForProcessExecution).start();
	}

	@Override
	public void stopMonitorSlaveForProcessExecution() {
		if (monitorSlaveForProcessExecution != null) {
			monitorSlaveForProcessExecution.stop();
			monitorSlaveForProcessExecution = null;
		}
		if (plantProcessScheduler != null) {
			plantProcessScheduler.stop();
			plantProcessScheduler = null;
		}
		// Every monitored process is forgotten, so a later start begins with an empty list.
		runningProcesses.clear();
	}

	/**
	 * Reads the servers of the cluster and their heart beats, stops watching the processes they
	 * report ended, and refreshes the plant-process list.
	 */
	@Override
	public void maintainPlantProcessList() {
		List<AppServerClusterContent> contents = new ArrayList<>();
		try {
			// If this read fails, the server list becomes empty, and every start then runs on this
			// server.
			for (ApplicationServer server : pdApplicationServer.getAllAvailableApplicationServersForCluster((int) appServerClusterId)) {
				AppServerClusterContent content = new AppServerClusterContent();
				content.setAppServerClusterID(appServerClusterId);
				content.setApplicationServer(server);
				// The sequence follows read order, starting at 0.
				content.setSequence(contents.size());
				contents.add(content);
			}
		} catch (ServerArchipelException e) {
			log(e);
		}
		updateListOfAvailableServersInCluster(contents);
		// One query heart beat is built once and sent to every other server.
		IHeartBeat query = fillHeartBeat(null);
		for (AppServerClusterContent content : contents) {
			ApplicationServer server = content.getApplicationServer();
			if (server.getID() == actualApplicationServerId) {
				// This server is not asked; getNextAvailableExecutor counts it as started anyway.
				continue;
			}
			IHeartBeat heartBeat = retrieveSlaveHeartBeat(query, server);
			// A server that gives no answer loses its heart beat, and with it its place as an
			// executor.
			updateHeartBeat(server.getID(), heartBeat);
			if (heartBeat != null && heartBeat.getStatus() != null) {
				for (PlantProcessStatus status : heartBeat.getStatus().getPlantProcessStatuses()) {
					// Status 2 and above counts as ended, so the process leaves the running set
					// and the scheduler may arm it again.
					if (status.getStatus() >= 2) {
						runningProcesses.remove(new FailOverProcess(status.getPlantProcess().getID()));
					}
				}
			}
		}
		// The field is read once because stopMonitorSlaveForProcessExecution may null it
		// meanwhile.
		PlantProcessScheduler scheduler = plantProcessScheduler;
		if (scheduler != null) {
			scheduler.refresh();
		}
	}

	@Override
	public void addProcessForMonitoring(FailOverProcess processToAdd) {
		addProcessForMonitoring(processToAdd, new LoadBalancerTimestampObject(new Timestamp(System.currentTimeMillis())));
	}

	@Override
	public void addProcessForMonitoring(FailOverProcess process, LoadBalancerTimestampObject update) {
		runningProcesses.put(process, update);
	}

	@Override
	public void removeProcessForMonitoring(FailOverProcess process) {
		runningProcesses.remove(process);
	}

	@Override
	public ConcurrentHashMap<FailOverProcess, LoadBalancerTimestampObject> getRunningProcesses() {
		return runningProcesses;
	}

	@Override
	public void updateListOfAvailableServersInCluster(List<AppServerClusterContent> appservers) {
		servers = new ArrayList<>(appservers);
	}

	@Override
	public void updateHeartBeat(long appserverId, IHeartBeat update) {
		if (update == null) {
			heartBeats.remove(appserverId);
		} else {
			heartBeats.put(appserverId, update);
		}
	}

	@Override
	public IHeartBeat getLatestHeartBeat(long appserverId) {
		return heartBeats.get(appserverId);
	}

	/**
	 * The heart beat of the server, null when it does not answer.
	 */
	@Override
	public IHeartBeat retrieveSlaveHeartBeat(IHeartBeat query, ApplicationServer appserver) {
		IServerLoadBalancer remote = getRemoteApplicationServerInstanceUsingBridgeAndAnonymousInvoker(appserver);
		try {
			// A missing bridge and a runtime failure both count as no heart beat.
			return remote == null ? null : remote.getSlaveHeartBeat(query);
		} catch (RuntimeException e) {
			log(appserver + " gave no heart beat: " + e.getMessage());
			return null;
		}
	}

	@Override
	public void monitorPlantProcessExecution(IApplicationServer appserver, IPlantProcess processToExecute) {
		FailOverProcess process = new FailOverProcess(processToExecute.getID());
		// The process is recorded against the ID of the server that runs it.
		process.setApplicationServer(new ApplicationServer(appserver.getID()));
		addProcessForMonitoring(process);
	}

	/**
	 * The server at the position among the servers of the cluster that are started: this one and
	 * those whose last heart beat says so; null when there is none.
	 */
	@Override
	public IAppServerClusterContent getNextAvailableExecutor(int position, long appServerClusterId) {
		List<AppServerClusterContent> available = new ArrayList<>();
		for (AppServerClusterContent content : servers) {
			long id = content.getApplicationServer().getID();
			IHeartBeat heartBeat = heartBeats.get(id);
			// A server must be in the asked cluster. This server always counts; others need a last
			// heart beat reporting started.
			if (content.getAppServerClusterID() == appServerClusterId && (id == actualApplicationServerId
					|| heartBeat != null && heartBeat.getStatus() != null && heartBeat.getStatus().getApplicationServerStatus() == APP_SERVER_STARTED)) {
				available.add(content);
			}
		}
		// With 3 available servers, position 4 gives index 1 and position -1 gives index 2.
		return available.isEmpty() ? null : available.get(Math.floorMod(position, available.size()));
	}

	/**
	 * On the master a process that is not started from a client is handed to the next available
	 * server of the cluster, in turn, and watched there; it runs here when this server is the next
	 * one or no other answers. Anywhere else the process runs here.
	 */
	@Override
	public IHeartBeat startProcess(Timestamp startedTime, IPlantProcess pp, boolean startedFromClient) throws ServerArchipelException {
		// A start from a client, or one made while no scheduler is set, always runs here.
		if (startedFromClient || plantProcessScheduler == null) {
			return super.startProcess(startedTime, pp, startedFromClient);
		}
		// The loop tries at most once per known server, and every pass moves the turn on by one.
		for (int i = 0; i < servers.size(); i++) {
			AppServerClusterContent executor = (AppServerClusterContent) getNextAvailableExecutor(nextExecutor++, appServerClusterId);
			// At this server's turn, or when none is started, the loop stops and the process runs
			// here.
			if (executor == null || executor.getApplicationServer().getID() == actualApplicationServerId) {
				break;
			}
			ApplicationServer server = executor.getApplicationServer();
			IServerLoadBalancer remote = getRemoteApplicationServerInstanceUsingBridgeAndAnonymousInvoker(server);
			try {
				if (remote != null) {
					IHeartBeat heartBeat = remote.startProcess(startedTime, pp, false);
					// The answer refreshes that server's heart beat, and the process is monitored
					// there.
					updateHeartBeat(server.getID(), heartBeat);
					monitorPlantProcessExecution(server, pp);
					log("Process (plantProcess = " + pp.getID() + ") handed to " + server);
					return heartBeat;
				}
			} catch (Exception e) {
				log(e, "Process (plantProcess = " + pp.getID() + ") not started on " + server);
			}
			// A server that failed or had no bridge loses its heart beat, so the next pass skips
			// it.
			updateHeartBeat(server.getID(), null);
		}
		// A process run here is monitored under this server's own ID, like any other.
		monitorPlantProcessExecution(new ApplicationServer(actualApplicationServerId), pp);
		return super.startProcess(startedTime, pp, false);
	}
}
