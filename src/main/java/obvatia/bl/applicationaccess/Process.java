package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A kind of process the server can run on schedule for a plant (an export, an import, a clean-up,
 * a database script...); the processes are fixed, known by their IDs. A process that runs a class
 * names it (the class of its bean) and, where the class's entry is not one of the common ones, the
 * entry method.
 */
public class Process extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String description;

	private boolean active;

	private String processClass;

	/**
	 * Null where the class's common entry is used.
	 */
	private String processMethod;

	public Process() {
		super();
		fillDefaultValues();
	}

	public Process(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		description = null;
		// A new process is active by default.
		active = true;
		processClass = null;
		processMethod = null;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getProcessClass() {
		return processClass;
	}

	public void setProcessClass(String processClass) {
		this.processClass = processClass;
	}

	public String getProcessMethod() {
		return processMethod;
	}

	public void setProcessMethod(String processMethod) {
		this.processMethod = processMethod;
	}

	/**
	 * The name the log files of the runs of this process start with: its description with the
	 * characters a file name cannot hold replaced by '_', or "Process_" and its ID without one.
	 */
	public String getLogFileName() {
		// A blank description falls back to the ID, e.g. ID 42 gives "Process_42".
		if (description == null || description.trim().isEmpty()) {
			return "Process_" + getID();
		}
		// Each run of such characters becomes one '_', e.g. "Weekly export: plant" gives
		// "Weekly_export_plant".
		return description.trim().replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
	}
}
