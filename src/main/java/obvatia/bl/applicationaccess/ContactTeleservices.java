package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * The teleservices task a contact was imported from (CONTACTTELESERVICES): its service request
 * number, the subject of its e-mail and the task; the ID is that of the contact.
 */
public class ContactTeleservices extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String srNumber;

	private String subjectEmail;

	private long taskId;

	public ContactTeleservices() {
		super();
		fillDefaultValues();
	}

	/**
	 * Pass the ID of the contact, since this record shares it.
	 */
	public ContactTeleservices(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		srNumber = null;
		subjectEmail = null;
		// -1 until set, meaning no task. The request number and e-mail subject start as null.
		taskId = -1;
	}

	public String getSrNumber() {
		return srNumber;
	}

	public void setSrNumber(String srNumber) {
		this.srNumber = srNumber;
	}

	public String getSubjectEmail() {
		return subjectEmail;
	}

	public void setSubjectEmail(String subjectEmail) {
		this.subjectEmail = subjectEmail;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
}
