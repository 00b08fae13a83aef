/*
 * Keeps this server's list of running plant processes and, on its own thread, hands the list to
 * LoadBalancerMgr.updateExecutedFailOverProcesses about every 30 seconds until stopUpdate is
 * called. addService and removeService change the list under the write lock and create or remove
 * the matching failover record; run reads the list under the read lock. When the loop ends, all
 * failover processes of this server are removed. As a Spring prototype bean, each lookup gives a
 * new instance with its own list, lock and monitor.
 */
package obvatia.loadbalancer;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.loadbalancer.LoadBalancerMgr;
import obvatia.bl.session.AppServerConfig;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class UpdateFailoverProcesses implements IUpdateFailoverProcess, IStoppableThread, Runnable {
	
	public static final int WAIT_MILLI_SECONDS = 30000;
	
	/**
	 * Readers are the update passes in run, and writers are addService and removeService, so the
	 * list never changes during a pass.
	 */
	protected final ReentrantReadWriteLock executedProcessesLock;
	
	private ArrayList<IPlantProcess> executedProcesses;
	
	/**
	 * run holds this monitor for its whole life except while waiting, so stopUpdate blocks until
	 * the current pass finishes.
	 */
	private final Object monitor;
	
	private boolean shouldStop;
	
	private ILoadBalancerAppServer loadBalancer;

	private AppServerConfig appServerConfig;

	public UpdateFailoverProcesses() {

		executedProcessesLock = new ReentrantReadWriteLock();
		executedProcesses = new ArrayList<IPlantProcess>();
		monitor = new Object();
		shouldStop = false;

	}

	@Override
	public void run() {
		
		synchronized (monitor) {
			
			// loadBalancer stays null until setLoadBalancer is called; every log call in this
			// class is guarded the same way.
			if (null != loadBalancer) {
				
				loadBalancer.debug("UpdateFailoverProcesses-START");
			}

			ApplicationServer currentApplicationServer = new ApplicationServer(appServerConfig.getApplicationServer().getID());
			
			try {
				while (!shouldStop) {
					
					try {
						// If this call is interrupted, the finally block below unlocks only a
						// read lock that this thread actually holds.
						executedProcessesLock.readLock().lockInterruptibly();

						Main.getBean(LoadBalancerMgr.class).updateExecutedFailOverProcesses(currentApplicationServer, this, loadBalancer, executedProcesses);
						
					} catch (InterruptedException e) {
						
						Thread.currentThread().interrupt();
						
					} finally {
						
						if (executedProcessesLock.getReadHoldCount() > 0) {
							executedProcessesLock.readLock().unlock();
						}
						
					}
					
					try {
						// Skips the wait when shouldStop was set during the pass, for instance
						// through setShouldStop, which takes no monitor, so the loop exits at
						// once.
						if (!shouldStop) {
							
							monitor.wait(WAIT_MILLI_SECONDS);
						}
						
					} catch (InterruptedException e) {
						
						// An interrupt ends the wait early, as a notify does; the next pass runs at once.
					}
				}
			} finally {

				// Runs on any exit from the loop, including an unchecked exception from the
				// update, and removes every failover process of this server.
				try {
					
					Main.getBean(LoadBalancerMgr.class).removeAllFailOverProcesses(currentApplicationServer.getID(), loadBalancer);
					
				} catch (ServerArchipelException e) {

					if (null != loadBalancer) {
						
						loadBalancer.log(e);
						
					} else {
						
						ExceptionHandlerServer.handleWithLogOnly(e, "");
					}
				}
			}
			
			if (null != loadBalancer) {
				
				loadBalancer.debug("UpdateFailoverProcesses-END");
			}
		}
	}

	@Override
	public void addService(IPlantProcess pp) {
		
		if (null != loadBalancer) {

			loadBalancer.debug("Add process " + pp.getID());
		}

		try {

			// A failed record creation is logged, but the process is still added to the list
			// below.
			Main.getBean(LoadBalancerMgr.class).createFailOverProcess(pp.getID(), loadBalancer);
			
		} catch (ServerArchipelException e) {

			if (null != loadBalancer) {
				
				loadBalancer.log(e);
				
			} else {
				
				ExceptionHandlerServer.handleWithLogOnly(e, "");
			}
		}

		try {
			executedProcessesLock.writeLock().lock();
			
			// Removing an equal entry before adding keeps one entry per process and moves that
			// entry to the end of the list.
			if (executedProcesses.contains(pp)) {
				
				executedProcesses.remove(pp);
			}
			executedProcesses.add(pp);
			
		} finally {
			executedProcessesLock.writeLock().unlock();
		}
	}

	@Override
	public void stopUpdate() {

		if (null != loadBalancer) {

			loadBalancer.debug("UpdateFailoverProcesses - STOP");
		}
		
		// Setting the flag and notifying under the monitor wakes run from its 30 second wait at
		// once; if run is mid-pass, this call blocks until that pass reaches the wait.
		synchronized (monitor) {
			
			shouldStop = true;
			monitor.notify();
		}
	}

	@Override
	public void removeService(IPlantProcess pp) {
		
		if (null != loadBalancer) {

			loadBalancer.debug("Remove process " + pp.getID());
		}
		try {
			executedProcessesLock.writeLock().lock();
			executedProcesses.remove(pp);
		} finally {
			executedProcessesLock.writeLock().unlock();
			// Runs after the write lock is released, so the failover record removal happens
			// outside the lock, and it runs even if the list removal throws.
			Main.getBean(LoadBalancerMgr.class).removeFailOverProcess(pp.getID());	
		}
	}

	public void setLoadBalancer(ILoadBalancerAppServer loadBalancerSlave) {
		this.loadBalancer = loadBalancerSlave;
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
