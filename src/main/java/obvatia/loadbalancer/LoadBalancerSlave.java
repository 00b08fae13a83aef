/*
 * Acts as this application server's slave role in a load-balanced cluster. The master calls
 * getSlaveHeartBeat, startProcess and killProcess, and each of these returns a heartbeat built by
 * fillHeartBeat. That heartbeat holds the server status, any pending refresh requests and the
 * status of every plant process held in executedProcessesThreadList. executedProcessesLock guards
 * that list: methods that change it take the write lock, and methods that report from it take the
 * read lock. startService starts a MonitorMasterForFailOver thread, which reads the master
 * heartbeat and access time stored here; becomeMaster and stopService stop that thread again.
 */
package obvatia.loadbalancer;

import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.applicationaccess.FailOverProcess;
import obvatia.bl.loadbalancer.IServerLoadBalancer;
import obvatia.bl.loadbalancer.LoadBalancerMgr;
import obvatia.bl.loadbalancer.ServerLoadBalancer;
import obvatia.bl.session.AppServerConfig;
import obvatia.dal.applicationaccess.IPDAppServerCluster;
import obvatia.dal.applicationaccess.IPDApplicationServer;
import obvatia.dal.applicationaccess.IPDFailOverProcess;
import obvatia.dal.applicationaccess.IPDPlantProcess;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.IRemoteBridge;
import obvatia.proxy.IRemoteBridgeClientInvoker;
import obvatia.proxy.ProxyAppServer;
import obvatia.proxy.ProxyAppServerCommon;
import obvatia.util.ABSResourceBundle;
import obvatia.util.AbsThreadFactory;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.naming.NamingException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class LoadBalancerSlave implements ILoadBalancerSlave {
	protected Logger logger = LogManager.getLogger();

	protected final ReentrantReadWriteLock appServerClusterLock = new ReentrantReadWriteLock();

	/**
	 * Guards executedProcessesThreadList: startProcess, killProcess and killAllRunningProcesses
	 * change it under the write lock, while fillHeartBeat and getProcessesRunningHere read it
	 * under the read lock.
	 */
	protected final ReentrantReadWriteLock executedProcessesLock = new ReentrantReadWriteLock();

	private MonitorMasterForFailOver monitorMasterForFailOver;
	private Thread monitorMasterForFailOverThread;

	protected IPDAppServerCluster pdAppServerCluster;

	protected IPDApplicationServer pdApplicationServer;

	protected IPDPlantProcess pdPlantProcess;

	protected IPDFailOverProcess pdFailOverProcess;

	/**
	 * Holds one executor thread per started plant process; a thread that has ended stays listed,
	 * and is still reported in heartbeats, until the next startProcess prunes it or killProcess
	 * removes it.
	 */
	private ArrayList<MyProcessExecutor> executedProcessesThreadList = new ArrayList<MyProcessExecutor>();

	protected long appServerClusterId;

	protected long actualApplicationServerId;

	/**
	 * Holds the last heartbeat the master passed to getSlaveHeartBeat; together with
	 * lastSlaveAccessedTime, MonitorMasterForFailOver uses it to judge whether the master still
	 * reaches this slave.
	 */
	private IHeartBeat masterHeartBeat = null;

	private Timestamp lastSlaveAccessedTime = null;

	/**
	 * Pending requests, set by informMasterForRefresh, for the master to refresh its plant process
	 * list or its slave list.
	 */
	private boolean plantProcessListNeedsRefresh;

	private boolean slaveListNeedsRefresh;

	private boolean master = false;

	protected ABSResourceBundle res = ABSResourceBundle.getBundle("ServerMessages_Res");

	private ServerMgr serverMgr;

	private ServerLoadBalancer serverLoadBalancer;

	private AppServerConfig appServerConfig;

	public LoadBalancerSlave() {
		super();
	}

	/**
	 * Initializes this LoadBalancerSlave for the cluster with Id = appServerClusterId
	 * 
	 * @param appServerClusterId   Needs to be a valid id
	 */
	@Override
	public void initialize(long appServerClusterId) {
		this.appServerClusterId = appServerClusterId;
		// appServerConfig must be set before this call, because the id of this server is read from
		// it here.
		ApplicationServer appServer = this.appServerConfig.getApplicationServer();
		this.actualApplicationServerId = appServer.getID();
		debug("LoadBalancerSlave.initialize INIT appServerClusterId = "+appServerClusterId);
	}

	public void setAppServerClusterId(long appServerClusterId) {
		this.appServerClusterId = appServerClusterId;
		debug("LoadBalancerSlave.setAppServerClusterId "+appServerClusterId);
	}

	
	public boolean isMaster() {
		return this.master;
	}
	
	@Override
	public void informMasterForRefresh(boolean plantProcessList, boolean slaveList) {
		debug("informMasterForRefresh plantProcessList = "+plantProcessList+", slaveList = " + slaveList);
		// A false argument never clears a flag that is already pending; flags are only set here
		// and only cleared by fillHeartBeat.
		if(plantProcessList) {
			this.plantProcessListNeedsRefresh = true;
		}
		if(slaveList) { 
			this.slaveListNeedsRefresh = true;
		}
	}

	@Override
	public IHeartBeat fillHeartBeat(IApplicationServer applicationServer) { // this application server
		HeartBeatStatus heartBeatStatus = new HeartBeatStatus();
		if (serverMgr.isAppServerStarted()) {
			// 3 = started, 4 = shutting down
			heartBeatStatus.setApplicationServerStatus(3);
			// When the server is started and no server is given, the heartbeat names this server
			// by its id; when it is not started, a null argument stays null and the heartbeat
			// carries no server.
			if(applicationServer == null) {
				applicationServer = new ApplicationServer(this.actualApplicationServerId);
			}
		} else {
			heartBeatStatus.setApplicationServerStatus(4);
		}
		
		heartBeatStatus.setPlantProcessListNeedsRefresh(this.plantProcessListNeedsRefresh);
		// Read-and-clear: a refresh request made since the last heartbeat is carried only by the
		// next heartbeat built, then forgotten.
		this.plantProcessListNeedsRefresh = false;
		
		heartBeatStatus.setSlaveListNeedsRefresh(this.slaveListNeedsRefresh);
		this.slaveListNeedsRefresh = false;
		
		ArrayList<PlantProcessStatus> plantProcessStatuses = new ArrayList<PlantProcessStatus>();
		
		try {
			this.executedProcessesLock.readLock().lock();
			
			MyProcessExecutor processExecutorThread = null;
			// Reports every listed executor, dead ones included, whereas getProcessesRunningHere
			// keeps only threads that are alive.
			for (Iterator<MyProcessExecutor> it = this.executedProcessesThreadList.iterator(); it.hasNext();) {
				processExecutorThread = it.next();
				plantProcessStatuses.add(processExecutorThread.getProcessExecutor().getPlantProcessStatus());
			}
		} finally {
			this.executedProcessesLock.readLock().unlock();
		}
		heartBeatStatus.setPlantProcessStatuses(plantProcessStatuses);
		
		HeartBeat heartBeat = new HeartBeat();
		heartBeat.setAppServer(applicationServer);
		heartBeat.setStatus(heartBeatStatus);

		return heartBeat;
	}

	/**
	 * The plant processes this server runs now: those of its executor threads that are alive.
	 */
	public Collection<FailOverProcess> getProcessesRunningHere() {
		Collection<FailOverProcess> running = new ArrayList<FailOverProcess>();
		try {
			this.executedProcessesLock.readLock().lock();
			for (MyProcessExecutor processExecutorThread : this.executedProcessesThreadList) {
				// A process whose thread has ended but has not yet been pruned from the list is
				// left out here.
				if (processExecutorThread.isAlive()) {
					running.add(new FailOverProcess(processExecutorThread.getProcessExecutor().getPlantProcess().getID()));
				}
			}
		} finally {
			this.executedProcessesLock.readLock().unlock();
		}
		return running;
	}

	@Override
	public long getAppServerClusterId() {
		return this.appServerClusterId;
	}

	@Override
	public void log(Throwable th) {
		log(th, "");
	}

	@Override
	public void log(Throwable th, String message) {
		// The throwable always goes to the exception handler and to the error log; a
		// ServerArchipelException is also written by writeExceptionToLog, and the message is
		// logged only when it is not blank.
		ExceptionHandlerServer.handleWithLogOnly(th, message);
		if (th instanceof ServerArchipelException) {
			ExceptionHandlerServer.writeExceptionToLog(th, message);
		}
		if (message != null && ! "".equals(message.trim())) {
			logger.error(message);
		}
		logger.error(th);
	}

	@Override
	public void log(String message) {
		logger.info(message);
	}

	@Override
	public void debug(String message) {
		logger.debug(message);
	}

	@Override
	public IApplicationServer getMasterInMyCluster() {
		return Main.getBean(LoadBalancerMgr.class).getMasterInCluster(this.appServerClusterId, this);
	}

	@Override
	public boolean isMasterAlive(IApplicationServer master) {
		return false;
	}

	@Override
	public void becomeMaster() {
		debug("LoadBalancerSlave BECOME MASTER");
		// The flag is set before the monitor is stopped, and stopMonitorMasterForFailOver joins
		// the monitor thread, so this call blocks until that run returns.
		this.master = true;
		stopMonitorMasterForFailOver();
	}

	@Override
	public void monitorMasterForFailOver() {
		// The thread name uses the cluster id of the ServerLoadBalancer bean, not
		// appServerClusterId, plus this server's name and port; cluster 5 on host:8080 gives
		// "LoadBalancer-Slave-MonitorMaster-Cluster: 5-host:8080".
		long clusterId = this.serverLoadBalancer.getAppServerClusterID();
		String serverName = this.appServerConfig.getApplicationServer().getServerName();
		long serverPort = this.appServerConfig.getApplicationServer().getServerPort();


		// Each call replaces the stored monitor and thread, so stopMonitorMasterForFailOver
		// reaches only the latest one.
		this.monitorMasterForFailOver = new MonitorMasterForFailOver(this);
		AbsThreadFactory monitorMasterForFailOverThreadFactory = 
				new AbsThreadFactory("LoadBalancer-Slave-MonitorMaster-Cluster: "+clusterId+"-"+ serverName +":"+ serverPort);
		
		this.monitorMasterForFailOverThread = monitorMasterForFailOverThreadFactory.newThread(this.monitorMasterForFailOver);
		this.monitorMasterForFailOverThread.start();
	}

	private void stopMonitorMasterForFailOver() {
		if(monitorMasterForFailOver != null) {
			// stop() wakes the monitor from its wait so that its run ends, and the join then waits
			// for that run to finish.
			monitorMasterForFailOver.stop();
		}
		if (this.monitorMasterForFailOverThread != null) {
			try {
				this.monitorMasterForFailOverThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} finally {
				// The thread reference is cleared even when the join is interrupted; the interrupt
				// status is restored for the caller.
				this.monitorMasterForFailOverThread = null;
			}
		}
	}

	@Override
	public IHeartBeat getSlaveHeartBeat(IHeartBeat masterHeartBeat) {
		this.masterHeartBeat = masterHeartBeat;
		// The local clock time of this call, not any time inside the master's heartbeat, marks the
		// master's last access.
		this.lastSlaveAccessedTime = new Timestamp(System.currentTimeMillis());
		// A null server lets fillHeartBeat name this server, but only while the server is started.
		return fillHeartBeat(null);
	}

	@Override
	public IHeartBeat getMasterHeartBeat() {
		return this.masterHeartBeat;
	}

	@Override
	public Timestamp getLastSlaveAccessedTime() {
		return this.lastSlaveAccessedTime;
	}

	@Override
	public IHeartBeat startProcess(Timestamp startedTime, IPlantProcess pp, boolean startedFromClient) throws ServerArchipelException {
		debug("START PROCESS pp = "+pp);
		try {
			// The write lock is held while the thread is started and the list is pruned, so a
			// heartbeat never reads the list in the middle of a change.
			this.executedProcessesLock.writeLock().lock();
			
			ProcessExecutor processExecutor = new ProcessExecutor(this, pp);
			processExecutor.setRescheduleProcess(!startedFromClient);// cand e startat de client nu rescheduleuiesc
			
			AbsThreadFactory processTreadFactory = new AbsThreadFactory("- ProcessExecutor "+pp.getID());
			MyProcessExecutor processExecutorThread = new MyProcessExecutor(processExecutor, processTreadFactory.getNextThreadNamePrefix()+" - ProcessExecutor "+pp.getID());
			
			// The thread starts before it is listed, but both steps happen under the write lock,
			// so readers see it only once it is listed.
			processExecutorThread.start();
			
			MyProcessExecutor thread = null;
			// Ended threads are dropped here, so apart from killProcess the list shrinks only when
			// a new process starts.
			for (Iterator<MyProcessExecutor> it = this.executedProcessesThreadList.iterator(); it.hasNext();) {
				thread = it.next();
				if (!thread.isAlive()) {
					it.remove();
				}
			}
			this.executedProcessesThreadList.add(processExecutorThread);
		} finally {
			this.executedProcessesLock.writeLock().unlock();
		}
		
		// The heartbeat is built after the write lock is released, because fillHeartBeat takes the
		// read lock itself.
		return fillHeartBeat(null);
	}

	@Override
	public IHeartBeat killProcess(long plantProcessId) {
		debug("killProcess plantProcessId = "+plantProcessId);
		MyProcessExecutor executedProcessesThreadToKill = null;
		try {
			this.executedProcessesLock.writeLock().lock();
		
			MyProcessExecutor executedProcessesThread = null;
			for (Iterator<MyProcessExecutor> it = this.executedProcessesThreadList.iterator(); it.hasNext();) {
				executedProcessesThread = it.next();
				// Only the first entry with this plant process id is removed and killed; an
				// unknown id kills nothing and still yields a heartbeat.
				if (executedProcessesThread.getProcessExecutor().getPlantProcess().getID() == plantProcessId) {
					executedProcessesThreadToKill = executedProcessesThread;
					it.remove();
					break;
				}
			}
		} finally {
			this.executedProcessesLock.writeLock().unlock();
			
			// The kill runs in the finally block after the unlock, so heartbeat readers are not
			// held up by it.
			if (executedProcessesThreadToKill != null) {
				killMyProcessExecutorThread(executedProcessesThreadToKill);
			}
		}
		
		return fillHeartBeat(null); 
	}

	public void killMyProcessExecutorThread(MyProcessExecutor executedProcessesThread) {
		// kill() goes to the ProcessExecutor, and MyProcessExecutor.interrupt reaches the thread
		// only while its run is working, otherwise the interrupt is kept or dropped; there is no
		// join, so this returns without waiting for the run to end.
		executedProcessesThread.kill();
		
		try {
			executedProcessesThread.interrupt();
		} catch(Exception e) {
			log(e);
		}
	}

	

	@Override
	public void removeProcessForMonitoring(FailOverProcess plantProcess) {
	}

	@Override
	public void startService() {
		debug("Start loadbalancer Slave Service");
		monitorMasterForFailOver();
	}
	
	@Override
	public void stopService() {
		debug("Stop loadbalancer Slave Service");
		stopMonitorMasterForFailOver();
	}


	@Override
	public void killAllRunningProcesses() {
		try {
			this.executedProcessesLock.writeLock().lock();
			
			// Failover records for this server are removed before any executor is stopped.
			Main.getBean(LoadBalancerMgr.class).removeFailoverProcessesForApplicationServer(actualApplicationServerId, this);
			MyProcessExecutor executedProcessesThread = null;
			for (Iterator<MyProcessExecutor> it = this.executedProcessesThreadList.iterator(); it.hasNext();) {
				executedProcessesThread = it.next();
				// Each thread is killed, interrupted and joined in turn under the write lock, so
				// heartbeat calls wait until every run has ended, and a run that does not end
				// keeps the lock held.
				executedProcessesThread.kill();
				
				try {
					executedProcessesThread.interrupt();
					// the killed run stores its failure before the stop goes on
					executedProcessesThread.join();
				} catch(Exception e) {
					log(e);
				}

				it.remove();
			}
			this.executedProcessesThreadList = new ArrayList<MyProcessExecutor>();
		} finally {
			this.executedProcessesLock.writeLock().unlock();
		}
	}
	

	@Override
	public long getActualApplicationServerId() {
		return actualApplicationServerId;
	}


	@Override
	public IServerLoadBalancer getRemoteApplicationServerInstanceUsingBridgeAndAnonymousInvoker(IApplicationServer applicationServer) {
		IServerLoadBalancer serverLoadBalancer = null;
		try {
			// Proxy calls go through the remote bridge of the given server's name and port; the
			// method reference adapts bridge.invoke to the invoker that the proxy needs.
			IRemoteBridge remoteBridge = ProxyAppServerCommon.retrieveRemoteBridge(false, applicationServer.getServerName(), applicationServer.getServerPort());
		  
			IRemoteBridgeClientInvoker invoker = remoteBridge::invoke;
		  
			serverLoadBalancer = (IServerLoadBalancer) ProxyAppServer.createProxy(IServerLoadBalancer.class, invoker, null, null);
		} catch (NamingException e) {
			String msg = e.getMessage();
			if (msg != null && ! "".equals(msg.trim())) {
				log(applicationServer.getServerName()+"  not connectable. "+e.getMessage().trim());
			}
		}
    		
		return serverLoadBalancer;
	}
}
