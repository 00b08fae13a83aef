/*
 * Runs on the master and, every 30 000 ms, hands the master and this runnable to LoadBalancerMgr
 * to check process execution, until stopped. The thread opens a session first and lets
 * LoadBalancerMgr initialise the monitoring. A round does a check only while the master's
 * running-process collection is not null. stop() sets the flag and wakes the wait, while
 * setShouldStop only sets it. MIN_TIMESTAMP holds the minimum time from ABSDateUtils, read once.
 */
package obvatia.loadbalancer;

import obvatia.bl.Main;
import obvatia.bl.loadbalancer.LoadBalancerMgr;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.util.ABSDateUtils;

import java.sql.Timestamp;

/**
 * Monitor launched only on master
 * 
 */
public class MonitorSlaveForProcessExecution implements Runnable, IStoppableThread {
	private static final int WAIT_MILLI_SECONDS =  30000; // 30 sec
	
	/**
	 * Computed once when the class loads; it is null if ABSDateUtils still has no minimum time
	 * after initialising.
	 */
	public static final Timestamp MIN_TIMESTAMP = MonitorSlaveForProcessExecution.getABSMinTimestamp();
	
	private final Object monitor = new Object();
	
	private boolean shouldStop = false;
	
	private IMasterAppServer loadBalancerMaster;
	
	private ServerSessionMgr serverSessionMgr;
	
	public MonitorSlaveForProcessExecution(IMasterAppServer loadBalancerMaster) {
		this.serverSessionMgr = Main.getBean(ServerSessionMgr.class);
		this.loadBalancerMaster = loadBalancerMaster;
	}
	
	/**
	 * Every WAIT_MILLI_SECONDS lets LoadBalancerMgr check the running processes of the master,
	 * until stopped.
	 */
	public void run() {
		try {
			ServerSessionMgr.startSession(this.serverSessionMgr.createDummySession(null)); // No session bl needed
			Main.getBean(LoadBalancerMgr.class).initializeMonitorSlaveForProcessExecution(this.loadBalancerMaster);
			
			while(! this.shouldStop) {
				// Rounds in which the master reports null running processes do no check, but the
				// loop still waits and repeats.
				if(! this.shouldStop && this.loadBalancerMaster.getRunningProcesses() != null) {
					Main.getBean(LoadBalancerMgr.class).monitorSlaveForProcessExecution(this.loadBalancerMaster, this);
				}
				// The flag is read under the monitor that stop() uses, so a stop made during the
				// check is seen here and the 30 000 ms wait is skipped.
				synchronized (this.monitor) {
					if(! this.shouldStop) {
						// wait for WAIT_MILLI_SECONDS only if do not have to stop
						try {
							this.monitor.wait(WAIT_MILLI_SECONDS);
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
						}
					}
				}
			} // while
		} finally {
			ServerSessionMgr.endSession();
		}
	}
	
	public void stop() {
		this.loadBalancerMaster.debug("Trying to stop MonitorSlaveForProcessExecution");
		synchronized (this.monitor) {
			this.shouldStop = true;
			this.monitor.notify();
		}
	}


	public void setLoadBalancerMaster(IMasterAppServer loadBalancerMaster) {
		this.loadBalancerMaster = loadBalancerMaster;
	}


	@Override
	public boolean isShouldStop() {
		return this.shouldStop;
	}


	@Override
	public void setShouldStop(boolean shouldStop) {
		// Sets the flag without notify, so a loop already in its wait ends only after up to 30 000
		// ms.
		this.shouldStop = shouldStop;
	}
	
	public static Timestamp getABSMinTimestamp() {
		if(ABSDateUtils.getAbsTimeMIN() == null) {
			ABSDateUtils.initMinMaxDatesAndTimes();// to set MIN and MAX dates
		}
		if(ABSDateUtils.getAbsTimeMIN() != null) {
			// Returns a new Timestamp on each call.
			return new Timestamp(ABSDateUtils.getAbsTimeMIN().getTime());
		} else {
			return null;
		}
	}
}
