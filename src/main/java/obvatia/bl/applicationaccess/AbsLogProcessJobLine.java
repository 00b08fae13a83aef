package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A line of a process log (ABSLOGPROCESSJOBLINE), a child of its {@link AbsLogProcessJobPart}:
 * its priority and text; the time it was written is the timestamp of the record.
 */
public class AbsLogProcessJobLine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The longest message the table takes.
	 */
	public static final int MAX_MESSAGE_LENGTH = 4000;

	/**
	 * The part is kept by its ID, not as an object; -1 until the line is tied to a part.
	 */
	private long absLogProcessJobPartID;

	private int priority;

	private String message;

	public AbsLogProcessJobLine() {
		super();
		fillDefaultValues();
	}

	public AbsLogProcessJobLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field, the part ID to -1 and the priority to 0, which is none of the priorities
	 * the getter lists.
	 */
	@Override
	public void fillDefaultValues() {
		absLogProcessJobPartID = -1;
		priority = 0;
		message = null;
	}

	public long getAbsLogProcessJobPartID() {
		return absLogProcessJobPartID;
	}

	public void setAbsLogProcessJobPartID(long absLogProcessJobPartID) {
		this.absLogProcessJobPartID = absLogProcessJobPartID;
	}

	/**
	 * @return 1 message, 2 warning, 3 error, 4 error with stack trace, 5 debug
	 */
	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Not cut to MAX_MESSAGE_LENGTH here; a longer text reaches the table as it is.
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}
