/*
 * Runs one scheduled plant process as a Runnable: run builds a dummy session for the process's
 * plant, adds a business unit when the process needs one, and passes everything to a new
 * TaskScheduledProcessExecution. An exception from that run is kept for getGeneratedException
 * instead of being thrown. killExecution, called from another thread, aborts the current
 * execution's transaction, and a semaphore makes the kill and the clearing of the execution at the
 * end of run exclusive.
 */
package obvatia.bl.session;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ApplicationAccessMgr;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.loadbalancer.ILoadBalancerSlave;

import java.util.concurrent.Semaphore;

/**
 * The slave class (that actually executes the Java software process) 
 * @see ILoadBalancerSlave
 */
public class TaskScheduledProcess implements Runnable
{
	protected PlantProcess plantProcess;
	private ILoadBalancerSlave loadBalancer;
	private boolean rescheduleProcess = true;
	private Exception generatedException = null;
	private TaskScheduledProcessExecution taskScheduledProcessExecution;
	/**
	 * Static, so its single permit serialises kills and clean-ups across every instance, not only
	 * this one.
	 */
	private static Semaphore lock = new Semaphore(1);
	private ServerSessionMgr serverSessionMgr;
	
	/**
	* Constructor of the class
	* @param plantProcess the process to run
	* @param loadBalancer load balancer of the slave
	*/
	public TaskScheduledProcess(PlantProcess plantProcess, ILoadBalancerSlave loadBalancer)
	{
		this.serverSessionMgr = Main.getBean(ServerSessionMgr.class);
		this.plantProcess = plantProcess;
		this.loadBalancer = loadBalancer;
	}
	
	
	public void run()
	{
		Session session = createSessionForProcessExecution();
		setBusinessUnitForProcess(session);
		taskScheduledProcessExecution = new TaskScheduledProcessExecution();
		try
		{
			taskScheduledProcessExecution.doRun(session, plantProcess, loadBalancer, rescheduleProcess);
		}
		catch (Exception e) { generatedException = e; }
		finally
		{
			// in case we killed the execution, don't destroy the session and the object in main thread,
			// just reset this one
			try
			{
				lock.acquire();
				taskScheduledProcessExecution = null;
			} 
			catch (InterruptedException e)
			{
				// Restore the interrupted status
				Thread.currentThread().interrupt();
				// The interrupt flag was just restored, so another interruptible acquire would
				// fail at once; waiting uninterruptibly still clears the reference under the lock.
				lock.acquireUninterruptibly();
				taskScheduledProcessExecution = null;
			} 
			finally { lock.release(); }
		}
	}
	
	public PlantProcess getPlantProcess() { return plantProcess; }
	public void setRescheduleProcess(boolean rescheduleProcess) { this.rescheduleProcess = rescheduleProcess; }
	public Exception getGeneratedException() { return generatedException; }
	
	protected void killExecution()
	{
		if ( taskScheduledProcessExecution != null )
		{
			try
			{
				lock.acquire();
				// Checked again under the lock because run may have cleared the field between the
				// unlocked check and getting the permit.
				if ( taskScheduledProcessExecution != null ) taskScheduledProcessExecution.killExecution();
			} 
			catch (InterruptedException e)
			{
				// Restore the interrupted status
				Thread.currentThread().interrupt();
			} 
			finally { lock.release(); }
		}
	}
	
	public Session createSessionForProcessExecution() { return serverSessionMgr.createDummySession(plantProcess.getPlant()); }
	
	public void setBusinessUnitForProcess(Session dummySession)
	{
		if ( plantProcess.requiresBusinessUnitInSession())
		{
			// A failure to find the business unit is only logged, and the process then runs
			// without one.
			try { dummySession.setBusinessUnit(Main.getBean(ApplicationAccessMgr.class).getFirstBusinessUnitOfPlant(plantProcess)); }
			catch (ServerArchipelException e) { ExceptionHandlerServer.handleWithLogOnly(e, "Error getting FirstBusinessUnitOfPlant"); }
		}
	}	

	public String toString()
	{
		return plantProcess.toString();
	}
}
