package obvatia.bl.session;

import obvatia.bl.Main;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.loadbalancer.LoadBalancerMgr;
import obvatia.bl.loadbalancer.ServerLoadBalancer;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.loadbalancer.ILoadBalancerSlave;
import obvatia.loadbalancer.IMasterAppServer;
import obvatia.loadbalancer.MyProcessExecutor;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneRules;
import java.util.Calendar;
import java.util.Date;

/**
 * This class actually runs a software process
 */
public class TaskScheduledProcessExecution
{
	private String reference;
	private String comment;

	private TransactionHolderForProcess transactionProcessHolder;
	private ServerLoadBalancer serverLoadBalancer;
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
	
	/**
	 * Constructor
	 */
	public TaskScheduledProcessExecution()
	{
		this.serverLoadBalancer = Main.getBean(ServerLoadBalancer.class);
		this.systemSettingsAndModulesMgr = Main.getBean(SystemSettingsAndModulesMgr.class);
		
		transactionProcessHolder = Main.getBean(TransactionHolderForProcess.class);
	}
	
	/**
	 * Runs a software process as specified by the parameters
	 * @param session
	 * @param plantprocess which contains its scheduling parameters
	 * @param loadBalancer
	 * @param rescheduleProcess
	 * @throws Exception
	 */
	public void doRun(Session session, PlantProcess plantprocess, ILoadBalancerSlave loadBalancer, boolean rescheduleProcess) throws Exception
	{
		ABSResourceBundle	res		= ABSResourceBundle.getBundle("ServerMessages_Res"); //$NON-NLS-1$
		String processDescription = null;
		int debugLevel = 0;
		boolean nestedSessionStarted = false;

		try
		{
			ServerSessionMgr.startNestedSession(session);
			nestedSessionStarted = true;
			// A debug level above zero logs the full description of the process, otherwise only
			// the short information.
			debugLevel = systemSettingsAndModulesMgr.getIntSettingValue(plantprocess.getPlant(), "DEBUG_LEVEL");
			if ( debugLevel > 0 )
				processDescription = " " + plantprocess.toString();
			else
				processDescription = " " + plantprocess.smallInfo();
				
			// Checks whether the process should run at the scheduled date
			if ( loadBalancer != null || rescheduleProcess )
			{
				Date scheduledDate = new Date(plantprocess.getScheduledDateTime().getTime());
	
				// For these frequencies the run is accepted only when the scheduled day is today
				// or yesterday, e.g. a job scheduled for the 10th may run on the 10th or the 11th.
				if (plantprocess.getFrequency() > 25)
				{
					Date now = ABSCalendar.getInstance().getTime();
					// if it is not today and not tomorrow there is something wrong for sure
					if ( ABSDateUtils.compareSQLDates(scheduledDate, now) != 0 && ABSDateUtils.compareSQLDates(getDatePlusDays(scheduledDate, 1), now) != 0 )
					{
						ExceptionHandlerServer.addToLog("This is not the scheduled date of the process! scheduled/now " + scheduledDate + "  " + now + "  " + processDescription);
						return;
					}
				}
				
				// frequencies that exclude certain days of the week
				if (   plantprocess.getFrequency() >= 21 
					&& plantprocess.getFrequency() <= 25 )
				{
					boolean shouldNotRun = false;
					Calendar cal = ABSCalendar.getInstance();
					int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
					switch (plantprocess.getFrequency())
					{
						case 21 : // except Monday
							shouldNotRun = dayOfWeek == Calendar.MONDAY; break;
						case 22 : // except Sunday
							shouldNotRun = dayOfWeek == Calendar.SUNDAY; break;
						case 23 : // except Saturday
							shouldNotRun = dayOfWeek == Calendar.SATURDAY; break;
						case 24 : // Tuesday to Saturday
							shouldNotRun = dayOfWeek == Calendar.MONDAY || dayOfWeek == Calendar.SUNDAY; break;
						case 25 : // Monday to Friday
							shouldNotRun = dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY; break;
					}
					if (shouldNotRun)
					{
						ExceptionHandlerServer.addToLog("In this day of week this process should not run! scheduled/now " + scheduledDate + "  " + cal.getTime() + "  frequency/dayOfWeek " + plantprocess.getFrequency() +"/"+dayOfWeek+ "  " + processDescription);
						return;
					}
				}

				// Frequencies of 20 and above are skipped when the scheduled hour falls on the
				// repeated hour of a backward daylight-saving change.
				if ( plantprocess.getFrequency() >= 20
						&& isDayLightTransition(scheduledDate) ) 
				{
					ExceptionHandlerServer.addToLog("Because the process started in Daylight savings transition it will run next hour (after time changes): " + scheduledDate + "  " + processDescription);
					return;
				}
			}

			// on the Master server the process is not run here but handed over to the load balancer
			if ( (loadBalancer instanceof IMasterAppServer) )
			{
				// Processes with a frequency above 37 are handed over as a copy, so the load
				// balancer does not share this instance.
				PlantProcess ppToBeRun = plantprocess.getFrequency() > 37
										? plantprocess.makeCopy()
										: plantprocess;
				loadBalancer.startProcess(new Timestamp(System.currentTimeMillis()), ppToBeRun, false);
				rescheduleProcess = false; // the server it is handed to reschedules it after the run
				return;
			}

			// else, Server and Slave or only Slave
			long timeNow = Math.floorDiv(System.currentTimeMillis(),1000);
			long timeScheduled = Math.floorDiv(plantprocess.getScheduledDateTime().getTime(),1000);
			if ( rescheduleProcess && ABSNumberUtils.compareLongs(timeNow, timeScheduled-7) < 0 )
			{
				// the process started earlier than scheduled, so the system clock is drifting
				serverLoadBalancer.setSystemClockDrifting(true);
			}

			ExceptionHandlerServer.addToLog(LocalDateTime.now() + " start " + (rescheduleProcess ? "on timer" : "now") + " schedule process " + processDescription);
			
			// make the call
			runProcess(plantprocess, rescheduleProcess, reference, comment);
		}
		catch (Exception ex)
		{
			ExceptionHandlerServer.addToLog(LocalDateTime.now() + " " + ex.getMessage());
			ExceptionHandlerServer.handleWithLogOnly(ex, "");
			ExceptionHandlerServer.addToLog(  res.getString("msgFail_to_execute_process")+" " + plantprocess.getProcess().getDescription() + "\n" + processDescription);
			throw ex;
		}
		finally
		{
			try
			{
				if ( loadBalancer == null || rescheduleProcess ) Main.getBean(LoadBalancerMgr.class).storePlantProcessRun(plantprocess, rescheduleProcess);
				// The end lines are logged only when there is no load balancer.
				if ( loadBalancer == null )
				{
					ExceptionHandlerServer.addToLog(LocalDateTime.now() + " end schedule process" + processDescription + ". Next scheduled date is " + plantprocess.getScheduledDateTime());
					ExceptionHandlerServer.addToLog(""); 
				}
			}
			finally
			{
				// The nested session is ended only if it was started, so a failure in
				// startNestedSession does not end an outer session.
				if ( nestedSessionStarted ) ServerSessionMgr.endNestedSession();
			}
		}
	}

	/**
	 * This method runs in a brand new transaction
	 * 
	 * @param obj the plant process which contains the parameters to run
	 * @param rescheduleProcess
	 * @param reference of the run
	 * @param comment of the run
	 * @throws Exception
	 */
	public void runProcess(PersistentObject obj, boolean rescheduleProcess, String reference, String comment) throws Exception
	{
		// The id stays -1 when the transactional call fails, and that is the value passed to
		// onProcessExecFinally.
		long absLogProcessJob_id = -1;
		PlantProcess  plantprocess = (PlantProcess)obj;
		boolean nestedSessionStarted = false;
		
		try
		{
			if ( rescheduleProcess )
			{
				// create a brand new empty session, with the same logged in entity, if the process is to be rescheduled
				Session dummySession = Main.getBean(ServerSessionMgr.class).createNewDummySessionFromSession(ServerSessionMgr.getCurrentSession());
				ServerSessionMgr.startNestedSession(dummySession);
				nestedSessionStarted = true;
			}
			
			// a kill aborts the transaction and then interrupts this thread, which it reaches only
			// while the work goes on: the end of the run is stored with connections of its own
			MyProcessExecutor.setWorking(true);
			absLogProcessJob_id = transactionProcessHolder.runProcessWithinTrans(plantprocess, rescheduleProcess, reference, comment);
		}
		// since this is a brand new transaction, we need to handle the exceptions locally
		catch (Exception e)
		{
			MyProcessExecutor.setWorking(false);
			Main.getBean(LoadBalancerMgr.class).onProcessException(e, plantprocess);
		}
		// the end of the execution is always reported, also in case of exception
		finally
		{
			MyProcessExecutor.setWorking(false);
			Main.getBean(LoadBalancerMgr.class).onProcessExecFinally(absLogProcessJob_id);
			if ( nestedSessionStarted ) ServerSessionMgr.endNestedSession();
		}
	}
	
	/**
	 * Kills this executions, i.e. aborts the transaction
	 */
	public void killExecution()
	{
		if (transactionProcessHolder != null) transactionProcessHolder.abortTransaction();
	}
	
	/**
	 * Gets the given date + additional number of days
	 * @param dt
	 * @param noOfDays
	 * @return the calculated date
	 */
	private static Date getDatePlusDays(Date dt, int noOfDays)
	{
		Calendar cal = ABSCalendar.getInstance();
		cal.setTime(dt);
		// Setting DAY_OF_MONTH past the end of the month rolls over on a lenient calendar, e.g. 31
		// + 1 gives the 1st of the next month.
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + noOfDays);
		return cal.getTime();
	}

    /**
     * Only the next transition after now is checked, so a scheduled date beyond it never counts as
     * a transition.
     */
    public boolean isDayLightTransition(Date scheduledDate) 
    {
        Calendar scheduled = ABSCalendar.getInstance();
        scheduled.setTime(scheduledDate);
        
        final int BACKWARD = -1;
        ZoneRules z = ZoneId.systemDefault().getRules();
        Instant timestamp = Instant.now();
        z.nextTransition(timestamp);
        
        ZoneOffsetTransition off = z.nextTransition(timestamp);
        if ( off==null ) return false;
        LocalDateTime dateBefore = off.getDateTimeBefore();
        if ( dateBefore.getYear() == scheduled.get(Calendar.YEAR) &&
        	 dateBefore.getMonthValue() == scheduled.get(Calendar.MONTH)+1 &&
        	 dateBefore.getDayOfMonth() == scheduled.get(Calendar.DAY_OF_MONTH) &&
        	 z.isDaylightSavings(scheduled.toInstant()) &&
        	 off.getDuration().toHours() == BACKWARD &&
             scheduled.get(Calendar.HOUR_OF_DAY) == off.getDateTimeAfter().getHour() ) return true;
        return false;
    }	
}
