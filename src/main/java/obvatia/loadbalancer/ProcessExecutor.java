/*
 * Runs one scheduled plant process on this server and keeps the load balancer's records of it in
 * step. run opens a nested session, creates a history record, registers the process for failover
 * updates and with the server manager, and then calls the inherited TaskScheduledProcess.run. Any
 * exception that run captured is rethrown into the catch blocks, which set status 3 and log the
 * failure; a WarningException skips the record updates. The finally blocks then unregister the
 * process and end the nested session. kill stops the inherited execution and sets the killed flag,
 * which decides how run's finally records the end.
 */
package obvatia.loadbalancer;

import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.applicationaccess.FailOverProcess;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.PlantProcessHistory;
import obvatia.bl.loadbalancer.LoadBalancerMgr;
import obvatia.bl.loadbalancer.ServerLoadBalancer;
import obvatia.bl.session.AppServerConfig;
import obvatia.bl.session.AppServerStoppedException;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.bl.session.TaskScheduledProcess;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WarningException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;

public class ProcessExecutor extends TaskScheduledProcess implements IProcessExecutor {

	private IPlantProcess plantprocess;
	private ABSResourceBundle res;
	private PlantProcessStatus plantProcessStatus;
	private ILoadBalancerSlave loadBalancerSlave;
	/**
	 * Set by kill; when true, run's finally saves status 3 on the plant process instead of
	 * updating the history record.
	 */
	private boolean killed = false;
	private PlantProcessHistory history;
	/**
	 * Kept here because run passes it to createPlantProcessHistory; setRescheduleProcess also
	 * hands it to the superclass.
	 */
	private boolean rescheduleProcess = false;
	
	private ServerLoadBalancer serverLoadBalancer = Main.getBean(ServerLoadBalancer.class);
	
	private AppServerConfig appServerConfig = Main.getBean(AppServerConfig.class);

	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr = Main.getBean(SystemSettingsAndModulesMgr.class);

	public ProcessExecutor(ILoadBalancerSlave loadBalancerSlave, IPlantProcess plantprocess) {
		// The IPlantProcess must be a PlantProcess or this cast throws ClassCastException;
		// getPlantProcess relies on the same cast.
		super((PlantProcess) plantprocess, null);
		this.loadBalancerSlave = loadBalancerSlave;
		this.plantprocess = plantprocess;
		this.history = null;
		res = ABSResourceBundle.getBundle("ServerMessages_Res");
	}
	
	@Override
	public void run() {
		String processDescription = null;
		int debugLevel = 0;
		boolean doNotStart = false;

		LoadBalancerMgr loadBalancerMgr = Main.getBean(LoadBalancerMgr.class);

		ServerMgr serverMgr = Main.getBean(ServerMgr.class);

		try 
		{	
			// Stored first, so the catch blocks below, which call setStatus on it, find it
			// non-null for any failure after this line.
			plantProcessStatus = getPlantProcessStatus(1);
			Session session = createSessionForProcessExecution();
			ServerSessionMgr.startNestedSession(session);
			setBusinessUnitForProcess(session);

			ApplicationServer appServer = new ApplicationServer();
			appServer.setServerName(appServerConfig.getHostNameUpperCase());
			appServer.setServerPort(appServerConfig.getPortNumber());

			history = loadBalancerMgr.createPlantProcessHistory((PlantProcess) plantprocess, rescheduleProcess);
			
			serverLoadBalancer.addProcessForUpdateFailover(plantprocess);
			
			serverMgr.addPlantProcess(history.getPlantProcess().getID(), history.getPlantProcess()
						.getPlant().getName(), history.getPlantProcess()
						.getProcess().getDescription(), history.getStartTimestamp(),
						history.getEndTimestamp(), history.getStatus());
			
		
			// With DEBUG_LEVEL above 0, failure messages carry the full toString of the plant
			// process; at 0 or below they carry only smallInfo.
			debugLevel = systemSettingsAndModulesMgr.getIntSettingValue(getPlantProcess().getPlant(), "DEBUG_LEVEL");
			if (debugLevel > 0) {
				processDescription = " " + getPlantProcess().toString();
			} else {
				processDescription = " " + getPlantProcess().smallInfo();
			}

			super.run();
		
			
			if (super.getGeneratedException() != null) {
				// rethrow the exception raised by the scheduled execution
				throw super.getGeneratedException();
			}
			plantProcessStatus.setStatus(2);
			
		} catch (WarningException ex) {
			// A warning marks the process as not started: the finally skips both the history
			// update and the plant process update, but still unregisters the process.
			doNotStart = true;
		} catch (OutOfMemoryError e) {
			
			// The plant process is set to 3 and saved before the error is rethrown. The finally
			// still runs afterwards, and because doNotStart and killed are both false, it also
			// updates the history.
			getPlantProcess().setStatus(3);
			loadBalancerMgr.updatePlantProcess(getPlantProcess(), loadBalancerSlave);
			loadBalancerSlave.debug(res.getString("msgFail_to_execute_process")+" (OOM) "
						+ getPlantProcess().getProcess().getDescription() + "\n" + processDescription);
			throw e;

		} catch (Exception ex) {
			
			// Only the in-memory status object changes here; the finally below then updates the
			// history record as it does after a normal end.
			plantProcessStatus.setStatus(3);
			loadBalancerSlave.log(ex, res.getString("msgFail_to_execute_process")+ " "
					 + getPlantProcess().getProcess().getDescription() + "\n"
					 + processDescription);

		} finally {
			try {
				if (!doNotStart) {
					if (!killed) {

						// Errors from the history update are logged and swallowed, so the outer
						// finally is reached without an exception from here.
						try {
							loadBalancerMgr.updatePlantProcessHistory(history);
						} catch(AppServerStoppedException asse) {
							loadBalancerSlave.log(" ProcessExecutor AppServerStoppedException");
						} catch(ServerArchipelException e) {
							loadBalancerSlave.log(e);
						}

					} else {
						// process killed
						getPlantProcess().setStatus(3);
						loadBalancerMgr.updatePlantProcess(getPlantProcess(), loadBalancerSlave);
					}
				}
			} finally {
				try {
					// A NullPointerException from the failover removal is logged, and
					// removePlantProcess runs regardless.
					serverLoadBalancer.removeProcessForUpdateFailover(plantprocess); 
				} catch(NullPointerException npe) {
					loadBalancerSlave.log(" ProcessExecutor NPE - appServer is stopped");
				} finally {
					serverMgr.removePlantProcess(plantprocess.getID());
				}
				loadBalancerSlave.removeProcessForMonitoring(new FailOverProcess(plantprocess.getID()));
				loadBalancerSlave.debug("END " + (killed ? "(killed) " : "")+ "schedule process "
							+ plantprocess);
				loadBalancerSlave.log("Process (plantProcess = " + plantprocess.getID()
							+ ") was ended" + (killed ? " (killed)." : "."));
				
				// Pairs with startNestedSession in the try and is reached even when the history
				// update fails.
				ServerSessionMgr.endNestedSession();
			}			
		}
	}

	public ILoadBalancerSlave getLoadBalancerSlave() {
		return loadBalancerSlave;
	}

	/**
	 * With no status yet, it returns a new status 1 without storing it. Otherwise each call
	 * refreshes the stored object's timestamp to now and returns that same object.
	 */
	@Override
	public PlantProcessStatus getPlantProcessStatus() {
		if (plantProcessStatus == null) {
			return getPlantProcessStatus(1);
		} else {
			plantProcessStatus.setLastUpdatedTimestamp(new Timestamp(System.currentTimeMillis()));
			return plantProcessStatus;
		}
	}

	public void setPlantProcessStatus(PlantProcessStatus plantProcessStatus) {
		this.plantProcessStatus = plantProcessStatus;
	}

	@Override
	public void setRescheduleProcess(boolean rescheduleProcess) {
		this.rescheduleProcess = rescheduleProcess;
		super.setRescheduleProcess(rescheduleProcess);
	}

	@Override
	public PlantProcess getPlantProcess() {
		return (PlantProcess) plantprocess;
	}

	@Override
	public void kill() {
		loadBalancerSlave.debug("KILL schedule process " + plantprocess.getID());
		super.killExecution();
		// Replaces the status object with a new one at 4; if run's catch block runs after this, it
		// sets the new object to 3.
		plantProcessStatus = getPlantProcessStatus(4);
		killed = true;
	}

	/**
	 * Builds a detached status for this plant process with the given value and the current time,
	 * for example getPlantProcessStatus(1) at the start of run.
	 */
	public PlantProcessStatus getPlantProcessStatus(int status) {
		PlantProcessStatus pps = new PlantProcessStatus();
		pps.setPlantProcess(plantprocess);
		pps.setStatus(status);
		pps.setLastUpdatedTimestamp(new Timestamp(System.currentTimeMillis()));
		return pps;
	}

}
