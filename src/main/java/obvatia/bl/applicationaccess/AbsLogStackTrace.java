package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * The stack trace that goes with a log message in the database (ABSLOGSTACKTRACE), kept by the
 * ID of its {@link AbsLog}.
 */
public class AbsLogStackTrace extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private AbsLog absLog;

	/**
	 * The getter hands out this builder itself, so text appended to it by a caller changes the
	 * stored trace.
	 */
	private StringBuilder stackTrace;

	public AbsLogStackTrace() {
		super();
		fillDefaultValues();
	}

	public AbsLogStackTrace(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * The trace and its log message start null; nothing here ties one to the other until setAbsLog
	 * is called.
	 */
	@Override
	public void fillDefaultValues() {
		absLog = null;
		stackTrace = null;
	}

	public AbsLog getAbsLog() {
		return absLog;
	}

	public void setAbsLog(AbsLog absLog) {
		this.absLog = absLog;
	}

	public StringBuilder getStackTrace() {
		return stackTrace;
	}

	public void setStackTrace(StringBuilder stackTrace) {
		this.stackTrace = stackTrace;
	}
}
