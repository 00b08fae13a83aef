/*
 * Runs this server's failover master role for its cluster on a single thread. run opens a dummy
 * session and initializes the master. Then, holding the monitor, it passes itself, and with it
 * access to the monitor and the stop flag, to LoadBalancerMgr.processUpdateForFailoverMaster. If a
 * stop was requested, the cluster's failover master record is deleted. When the update asks for a
 * restart or throws, the finally waits until the database connection test passes and then restarts
 * the load balancer service; stop sets the flag, wakes that wait and joins the running thread.
 */
package obvatia.loadbalancer;

import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.applicationaccess.AppServerCluster;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.loadbalancer.LoadBalancerMgr;
import obvatia.bl.loadbalancer.ServerLoadBalancer;
import obvatia.bl.session.AppServerConfig;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.ServerArchipelException;

public class UpdateFailoverMaster implements IUpdateFailoverMaster, Runnable {

	/**
	 * Used both as the pause between database checks in the restart loop and as the longest time
	 * stop joins the runner: 30 seconds.
	 */
	public static final int WAIT_MILLI_SECONDS = 30000;

	private final Object monitor = new Object();

	private boolean shouldStop = false;

	private IMasterAppServer loadBalancerMaster;

	/**
	 * Set at the start of run so that stop can join this thread; volatile so that stop, on another
	 * thread, sees the value.
	 */
	private volatile Thread runner;

	private ServerSessionMgr serverSessionMgr = Main.getBean(ServerSessionMgr.class);

	private ServerLoadBalancer serverLoadBalancer = Main.getBean(ServerLoadBalancer.class);

	private AppServerConfig appServerConfig = Main.getBean(AppServerConfig.class);

	public UpdateFailoverMaster(IMasterAppServer loadBalancerMaster) {
		this.loadBalancerMaster = loadBalancerMaster;
	}

	@Override
	public void run() {
		runner = Thread.currentThread();
		boolean needsRestart = false;

		try {
			// This session is ended in the finally, before any restart attempt.
			ServerSessionMgr.startSession(serverSessionMgr.createDummySession(null));

			long actualApplicationServerId = appServerConfig.getApplicationServer().getID();


			long appServerClusterId = loadBalancerMaster.getAppServerClusterId();
			
			// A failed initialization is only logged; the update below still runs.
			try {

				Main.getBean(LoadBalancerMgr.class).initializeFailoverMaster(actualApplicationServerId, 
						appServerClusterId, loadBalancerMaster);

			} catch(ServerArchipelException e) {

				loadBalancerMaster.log(e);

			}

			ApplicationServer actualApplicationServer = new ApplicationServer(actualApplicationServerId);
			AppServerCluster appServerCluster = new AppServerCluster(appServerClusterId);

			// stop sets shouldStop under this same monitor, so stop blocks until
			// processUpdateForFailoverMaster returns or waits on the monitor.
			synchronized (monitor) {
				try {

					needsRestart = Main.getBean(LoadBalancerMgr.class).processUpdateForFailoverMaster(actualApplicationServerId,
							appServerClusterId, actualApplicationServer, appServerCluster, loadBalancerMaster, this);
					
				} catch (Exception e) {
					// on failure stop this master and restart load balancing
					needsRestart = true;
					shouldStop = true;

					loadBalancerMaster.log(e);
				}
			}
		
		
			// Reached after a call to stop or a failed update; the cluster's master record is
			// deleted before the finally decides whether to restart.
			if (shouldStop) {
				
				Main.getBean(LoadBalancerMgr.class).deleteFailOverMasterRecordForCurrentCluster(appServerClusterId, loadBalancerMaster);
				
			}
			
		} finally {
			
			ServerSessionMgr.endSession();
			
			if (needsRestart) {
				loadBalancerMaster.debug("\n UpdateFailoverMaster restarting loadbalancing");
								
				boolean restartAttempt = true;	
				
				// wait until the database is reachable again
				while (restartAttempt) {

					try {
						Main.getBean(ServerMgr.class).testDatabaseConnection(); 

						restartAttempt = false;
						
					} catch(Exception ex) {
						
						loadBalancerMaster.debug(" UpdateFailoverMaster restarting error "+ex.getMessage());
						
						synchronized (monitor) {

							try {

								monitor.wait(WAIT_MILLI_SECONDS);

							} catch (InterruptedException e) {

								Thread.currentThread().interrupt();

							}
						}
					}
				}
				
				// Reached only after the connection test has passed.
				serverLoadBalancer.reStartLoadBalancerService(true);
			}
		}
	}

	/**
	 * Stops the update and waits until the master record is deleted, at most WAIT_MILLI_SECONDS (a
	 * restart of the load balancing that this update begins waits for the stop); from the update's
	 * own thread it does not wait.
	 */
	public void stop() {
		synchronized (monitor) {
			shouldStop = true;
			monitor.notify();
		}
		// Read once, so the null check and the join use the same thread. A call from the runner
		// itself skips the join, which would otherwise wait for the runner's own end.
		Thread running = runner;
		if (running != null && running != Thread.currentThread()) {
			try {
				running.join(WAIT_MILLI_SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void setLoadBalancerMaster(IMasterAppServer loadBalancerMaster) {
		this.loadBalancerMaster = loadBalancerMaster;
	}

	@Override
	public Object getMonitor() {
		return monitor;
	}

	@Override
	public boolean isShouldStop() {
		return shouldStop;
	}

	@Override
	public void setShouldStop(boolean shouldStop) {
		this.shouldStop = shouldStop;	
	}
}
