package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A general log message of the server written to the database (ABSLOG): its priority and text;
 * the user and time are those of the record. A stack trace that goes with it is an
 * {@link AbsLogStackTrace}.
 */
public class AbsLog extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The longest message the table takes.
	 */
	public static final int MAX_MESSAGE_LENGTH = 4000;

	/**
	 * 0 until set, which is none of the priorities the getter lists.
	 */
	private int priority;

	/**
	 * Not cut to MAX_MESSAGE_LENGTH here; a longer text reaches the table as it is.
	 */
	private String message;

	public AbsLog() {
		super();
		fillDefaultValues();
	}

	public AbsLog(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Both constructors call this, and it resets every field, so calling it later wipes whatever
	 * was set.
	 */
	@Override
	public void fillDefaultValues() {
		priority = 0;
		message = null;
	}

	/**
	 * @return the priority of the message: 1 to 2 for information, 3 for an error, 4 for an error
	 *         with a stack trace, 5 for debugging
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

	public void setMessage(String message) {
		this.message = message;
	}
}
