/*
 * Carries the settings of a single run of a scheduled process log: name, timestamp, type, style,
 * folder, session, plant, calling dialog, whether to create a job log, and an optional mobile
 * device code. It has getters and setters for most fields. The job-log flag is set only through a
 * constructor and is read through useCreateAbsJob.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.plant.Plant;
import obvatia.bl.session.Session;

public class ContextScheduleProcessLog {
	private String processName;
	private String timestamp;
	private String processType;
	private int logStyle;
	/**
	 * Not taken by any constructor, so it stays 0 until setABSLogProcessJobID is called.
	 */
	private long absLogProcessJobID;
	/**
	 * Like absLogProcessJobID, it is filled only by its setter and defaults to 0.
	 */
	private int settingLogDestination;
	private String folder;
	private Session session;
	private Plant plant;
	private String calledFromDialog;
	/**
	 * Has no setter, so a context built with the no-argument constructor always reports false.
	 */
	private boolean createAbsJobLog;
	private String mobileDeviceCode;
	

	/**
	 * Leaves every reference field null and every number 0, so all needed values must be set
	 * through the setters.
	 */
	public ContextScheduleProcessLog() {
	}

	/**
	 * Delegates to the full constructor with a null mobile device code.
	 */
	public ContextScheduleProcessLog(String processName,
			String timestamp, String processType, int logStyle, String folder,
			Session session, Plant plant, String calledFromDialog, boolean createAbsJob) {
		this(processName, timestamp, processType, logStyle, folder, session, plant, calledFromDialog,createAbsJob,null);
	}
	
	public ContextScheduleProcessLog(String processName,
			String timestamp, String processType, int logStyle, String folder,
			Session session, Plant plant, String calledFromDialog, boolean createAbsJob, String mobileDeviceCode) {
		this.processName = processName;
		this.timestamp = timestamp;
		this.processType = processType;
		this.logStyle = logStyle;
		this.folder = folder;
		this.session = session;
		this.plant = plant;
		this.calledFromDialog = calledFromDialog;
		this.createAbsJobLog = createAbsJob;
		this.mobileDeviceCode = mobileDeviceCode;
	}

	public void setProcessName(String procName) {
		this.processName = procName;
	}

	public String getProcessName() {
		return this.processName;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getTimestamp() {
		return this.timestamp;
	}

	public void setProcessType(String procType) {
		this.processType = procType;
	}

	public String getProcessType() {
		return this.processType;
	}

	public void setLogStyle(int logStyle) {
		this.logStyle = logStyle;
	}

	public int getLogStyle() {
		return this.logStyle;
	}

	public void setABSLogProcessJobID(long absLogProcessJobID) {
		this.absLogProcessJobID = absLogProcessJobID;
	}

	public long getABSLogProcessJobID() {
		return this.absLogProcessJobID;
	}

	public void setSettingLogDestination(int settingLogDestination) {
		this.settingLogDestination = settingLogDestination;
	}

	public int getSettingLogDestination() {
		return this.settingLogDestination;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getFolder() {
		return this.folder;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public Session getSession() {
		return this.session;
	}
	
	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Plant getPlant() {
		return this.plant;
	}
	
	public void setCalledFromDialog(String calledFromDialog) {
		this.calledFromDialog = calledFromDialog;
	}
	
	public String getCalledFromDialog() {
		return this.calledFromDialog;
	}
	
	/**
	 * Returns the createAbsJob flag passed to the constructor.
	 */
	public boolean useCreateAbsJob() {
		return this.createAbsJobLog;
	}
	public void setMobileDeviceCode(String mobileDevice) {
			this.mobileDeviceCode = mobileDevice;
	}
	public String getMobileDeviceCode() {
			return this.mobileDeviceCode;
	}
	
}
