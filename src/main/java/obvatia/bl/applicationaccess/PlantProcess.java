package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.database.DatabaseScript;
import obvatia.bl.plant.Plant;
import obvatia.loadbalancer.IPlantProcess;
import obvatia.util.ABSCalendar;

import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A process scheduled for a plant: which process, how often (the frequency code) and when it runs
 * next, when it ran last and with which status (1 running, 2 done, 3 failed, 4 killed), which
 * application server claimed it, and for database script processes the scripts to run before, as
 * and after the process. The log job of the current run is kept with it while it runs.
 */
public class PlantProcess extends PersistentObject implements IPlantProcess {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private Process process;

	private int frequency;

	private Timestamp scheduledDateTime;

	private Timestamp lastRun;

	private int status;

	private boolean active;

	private ApplicationServer processedByAppSrv;

	private DatabaseScript preScript;

	private DatabaseScript scheduledScript;

	private DatabaseScript postScript;

	private AbsLogProcessJob absLogProcessJob;

	public PlantProcess() {
		super();
		fillDefaultValues();
	}

	public PlantProcess(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		process = null;
		frequency = 0;
		scheduledDateTime = null;
		lastRun = null;
		// 0 until a run sets one of the statuses 1 to 4.
		status = 0;
		// A new plant process is active.
		active = true;
		processedByAppSrv = null;
		preScript = null;
		scheduledScript = null;
		postScript = null;
		absLogProcessJob = null;
	}

	/**
	 * A copy with the same ID and values, to hand to another thread or server.
	 */
	public PlantProcess makeCopy() {
		// Copies the references: plant, process, application server, scripts and log job are
		// shared with this object, not duplicated.
		PlantProcess copy = new PlantProcess(getID());
		// System user and timestamp are copied too, so the copy carries the same persistent state
		// as this one.
		copy.setSystemUserID(getSystemUserID());
		copy.setTimestamp(getTimestamp());
		copy.plant = plant;
		copy.process = process;
		copy.frequency = frequency;
		copy.scheduledDateTime = scheduledDateTime;
		copy.lastRun = lastRun;
		copy.status = status;
		copy.active = active;
		copy.processedByAppSrv = processedByAppSrv;
		copy.preScript = preScript;
		copy.scheduledScript = scheduledScript;
		copy.postScript = postScript;
		copy.absLogProcessJob = absLogProcessJob;
		return copy;
	}

	/**
	 * The scheduled time after the current one by the frequency, the first one after now: 1 to 19
	 * every that many minutes; 20 to 25 every day (21 to 25 leave out days of the week when they
	 * come); 26 to 37 every (frequency - 25) weeks; above 37 every (frequency - 37) months; 0
	 * (or less) once, so none follows. Days, weeks and months keep the time of day.
	 */
	public Timestamp getNextScheduledDateTime(long now) {
		// No scheduled time, or a frequency of 0 or less, means a run once, so no next time.
		if (scheduledDateTime == null || frequency <= 0) {
			return null;
		}
		long scheduled = scheduledDateTime.getTime();
		// Frequencies 1 to 19 are minutes, stepped in plain milliseconds, so they do not follow
		// daylight-saving changes.
		if (frequency < 20) {
			long step = frequency * 60_000L;
			// Jumps straight to the first step after now. E.g. scheduled 10:00, frequency 15, now
			// 10:40: 40 / 15 = 2, plus 1 makes 3 steps, so 10:45. With now before the scheduled
			// time the division gives 0 or less and max makes it one step.
			return new Timestamp(scheduled + Math.max(1, (now - scheduled) / step + 1) * step);
		}
		Calendar next = ABSCalendar.getInstance();
		// Each try counts from the scheduled time again, adding k units at once, so a month
		// stepped from the 31st falls on the last day of a shorter month and comes back to the
		// 31st after it.
		for (int k = 1;; k++) {
			next.setTimeInMillis(scheduled);
			if (frequency <= 25) {
				next.add(Calendar.DAY_OF_MONTH, k);
			} else if (frequency <= 37) {
				// 26 is every week, 27 every two weeks, up to 37 every twelve weeks; added as
				// days, so the time of day stays across daylight-saving changes.
				next.add(Calendar.DAY_OF_MONTH, 7 * k * (frequency - 25));
			} else {
				// 38 is every month, 39 every two months, and so on.
				next.add(Calendar.MONTH, k * (frequency - 37));
			}
			// Strictly after now, so a time equal to now is skipped.
			if (next.getTimeInMillis() > now) {
				return new Timestamp(next.getTimeInMillis());
			}
		}
	}

	/**
	 * A process of a plant runs with the first business unit of the plant in its session.
	 */
	public boolean requiresBusinessUnitInSession() {
		// True for any plant with an ID above 0; without a plant, or with a plant ID of 0 or less,
		// no business unit is needed.
		return plant != null && plant.getID() > 0;
	}

	/**
	 * The ID, plant and process, for the log.
	 */
	public String smallInfo() {
		// A null plant or process shows as null instead of failing.
		return "plantProcess = " + getID() + ", plant = " + (plant != null ? plant.getCode() : null) + ", process = "
				+ (process != null ? process.getID() + " " + process.getDescription() : null);
	}

	@Override
	public String toString() {
		// The application server part is left out when no server claimed the process.
		return smallInfo() + ", frequency = " + frequency + ", scheduled = " + scheduledDateTime + ", last run = " + lastRun + ", status = " + status
				+ ", active = " + active + (processedByAppSrv != null ? ", processed by " + processedByAppSrv.getServerName() + ":" + processedByAppSrv.getServerPort() : "");
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Process getProcess() {
		return process;
	}

	public void setProcess(Process process) {
		this.process = process;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public Timestamp getScheduledDateTime() {
		return scheduledDateTime;
	}

	public void setScheduledDateTime(Timestamp scheduledDateTime) {
		this.scheduledDateTime = scheduledDateTime;
	}

	public Timestamp getLastRun() {
		return lastRun;
	}

	public void setLastRun(Timestamp lastRun) {
		this.lastRun = lastRun;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public ApplicationServer getProcessedByAppSrv() {
		return processedByAppSrv;
	}

	public void setProcessedByAppSrv(ApplicationServer processedByAppSrv) {
		this.processedByAppSrv = processedByAppSrv;
	}

	public DatabaseScript getPreScript() {
		return preScript;
	}

	public void setPreScript(DatabaseScript preScript) {
		this.preScript = preScript;
	}

	public DatabaseScript getScheduledScript() {
		return scheduledScript;
	}

	public void setScheduledScript(DatabaseScript scheduledScript) {
		this.scheduledScript = scheduledScript;
	}

	public DatabaseScript getPostScript() {
		return postScript;
	}

	public void setPostScript(DatabaseScript postScript) {
		this.postScript = postScript;
	}

	public AbsLogProcessJob getAbsLogProcessJob() {
		return absLogProcessJob;
	}

	public void setAbsLogProcessJob(AbsLogProcessJob absLogProcessJob) {
		this.absLogProcessJob = absLogProcessJob;
	}
}
