/*
 * Holds one stored SQL script with its run settings and output file naming as a persistent object.
 * Both constructors call fillDefaultValues right after the superclass constructor, which resets
 * every field, and the no-argument constructor passes -1 as the ID. Apart from that reset, the
 * class only stores and returns values.
 */
package obvatia.bl.database;

import obvatia.bl.PersistentObject;

/**
 * An SQL script kept in the database (DATABASESCRIPT) that a plant process or the invoicing runs;
 * usage 4 marks the scripts run for invoices, storeLocation 1 a specific export folder.
 */
public class DatabaseScript extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private int usage;
	private String description;
	/**
	 * Kept as a mutable builder; getScript hands out this same instance, so appending to the
	 * returned builder changes the script held here.
	 */
	private StringBuilder script;
	private boolean active;
	private boolean executionHistory;
	private boolean alreadyExecuted;
	private String fileNamePrefix;
	private String fileNameExtension;
	private int storeLocation;
	private String specificLocation;
	private String remark;

	public DatabaseScript() {
		this(-1L);
	}

	public DatabaseScript(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Starts the script as an empty builder rather than null, marks the script active, turns both
	 * execution flags off and sets storeLocation to 0. Calling this after a load wipes every
	 * loaded value.
	 */
	@Override
	public void fillDefaultValues() {
		code = null;
		usage = 0;
		description = null;
		script = new StringBuilder();
		active = true;
		executionHistory = false;
		alreadyExecuted = false;
		fileNamePrefix = null;
		fileNameExtension = null;
		storeLocation = 0;
		specificLocation = null;
		remark = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public StringBuilder getScript() {
		return script;
	}

	/**
	 * Accepts null, which replaces the empty builder the defaults set, so callers of getScript
	 * must then handle null.
	 */
	public void setScript(StringBuilder script) {
		this.script = script;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isExecutionHistory() {
		return executionHistory;
	}

	public void setExecutionHistory(boolean executionHistory) {
		this.executionHistory = executionHistory;
	}

	/**
	 * True when DATABASESCRIPTEXECUTION holds a run of the script.
	 */
	public boolean isAlreadyExecuted() {
		return alreadyExecuted;
	}

	public void setAlreadyExecuted(boolean alreadyExecuted) {
		this.alreadyExecuted = alreadyExecuted;
	}

	public String getFileNamePrefix() {
		return fileNamePrefix;
	}

	public void setFileNamePrefix(String fileNamePrefix) {
		this.fileNamePrefix = fileNamePrefix;
	}

	public String getFileNameExtension() {
		return fileNameExtension;
	}

	public void setFileNameExtension(String fileNameExtension) {
		this.fileNameExtension = fileNameExtension;
	}

	public int getStoreLocation() {
		return storeLocation;
	}

	public void setStoreLocation(int storeLocation) {
		this.storeLocation = storeLocation;
	}

	public String getSpecificLocation() {
		return specificLocation;
	}

	public void setSpecificLocation(String specificLocation) {
		this.specificLocation = specificLocation;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
