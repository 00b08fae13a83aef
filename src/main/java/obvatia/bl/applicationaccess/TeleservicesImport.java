/*
 * One row of teleservices data: identifiers of the service request, task and note, the customer
 * and market centre, contact details, summary and note texts, three timestamps and a processed
 * marker. Both constructors reset everything through fillDefaultValues, so the task, note and
 * customer IDs start at -1, texts and timestamps at null, and processed at 0. There is no field
 * for the incident ID; getIncidentID returns the persistent ID.
 */
package obvatia.bl.applicationaccess;

import java.sql.Timestamp;

import obvatia.bl.PersistentObject;

/**
 * A task note of a service request of the teleservices system, imported to be turned into a
 * contact and its follow-up notes (table TELESERVICESIMPORT). The ID is the incident ID of the
 * row; processed is 1 once the row was turned into a contact.
 */
public class TeleservicesImport extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String srNumber;

	/**
	 * The task, note and customer IDs are longs, unlike srNumber, which is kept as text.
	 */
	private long taskID;

	private long noteID;

	private long customerID;

	private String marketCenter;

	private String statusCode;

	private String problemCode;

	private String srSummary;

	private String srNotes;

	private String srContact;

	private String srContactPhone;

	private String srContactEmail;

	private String subject;

	/**
	 * The three timestamps are java.sql.Timestamp and stay null when the row gives no date.
	 */
	private Timestamp taskCreationDate;

	private Timestamp taskSchEndDate;

	private Timestamp taskNoteCreationDate;

	/**
	 * The note text is held in two parts. Nothing in this class joins them, so a reader of the
	 * full note must put both together.
	 */
	private String srNoteDetails1Clean;

	private String srNoteDetails2Clean;

	/**
	 * An int, not a boolean, and setProcessed stores any value it is given.
	 */
	private int processed;

	public TeleservicesImport() {
		super();
		fillDefaultValues();
	}

	/**
	 * The ID passed here becomes the value getIncidentID returns.
	 */
	public TeleservicesImport(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		srNumber = null;
		// These three IDs default to -1, not 0.
		taskID = -1;
		noteID = -1;
		customerID = -1;
		marketCenter = null;
		statusCode = null;
		problemCode = null;
		srSummary = null;
		srNotes = null;
		srContact = null;
		srContactPhone = null;
		srContactEmail = null;
		subject = null;
		taskCreationDate = null;
		taskSchEndDate = null;
		taskNoteCreationDate = null;
		srNoteDetails1Clean = null;
		srNoteDetails2Clean = null;
		// A fresh or reset object counts as not yet processed.
		processed = 0;
	}

	/**
	 * The same value as getID; it is set only through the constructor or PersistentObject.
	 */
	public long getIncidentID() {
		return getID();
	}

	public String getSrNumber() {
		return srNumber;
	}

	public void setSrNumber(String srNumber) {
		this.srNumber = srNumber;
	}

	public long getTaskID() {
		return taskID;
	}

	public void setTaskID(long taskID) {
		this.taskID = taskID;
	}

	public long getNoteID() {
		return noteID;
	}

	public void setNoteID(long noteID) {
		this.noteID = noteID;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public String getMarketCenter() {
		return marketCenter;
	}

	public void setMarketCenter(String marketCenter) {
		this.marketCenter = marketCenter;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getProblemCode() {
		return problemCode;
	}

	public void setProblemCode(String problemCode) {
		this.problemCode = problemCode;
	}

	public String getSrSummary() {
		return srSummary;
	}

	public void setSrSummary(String srSummary) {
		this.srSummary = srSummary;
	}

	public String getSrNotes() {
		return srNotes;
	}

	public void setSrNotes(String srNotes) {
		this.srNotes = srNotes;
	}

	public String getSrContact() {
		return srContact;
	}

	public void setSrContact(String srContact) {
		this.srContact = srContact;
	}

	public String getSrContactPhone() {
		return srContactPhone;
	}

	public void setSrContactPhone(String srContactPhone) {
		this.srContactPhone = srContactPhone;
	}

	public String getSrContactEmail() {
		return srContactEmail;
	}

	public void setSrContactEmail(String srContactEmail) {
		this.srContactEmail = srContactEmail;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Timestamp getTaskCreationDate() {
		return taskCreationDate;
	}

	public void setTaskCreationDate(Timestamp taskCreationDate) {
		this.taskCreationDate = taskCreationDate;
	}

	public Timestamp getTaskSchEndDate() {
		return taskSchEndDate;
	}

	public void setTaskSchEndDate(Timestamp taskSchEndDate) {
		this.taskSchEndDate = taskSchEndDate;
	}

	public Timestamp getTaskNoteCreationDate() {
		return taskNoteCreationDate;
	}

	public void setTaskNoteCreationDate(Timestamp taskNoteCreationDate) {
		this.taskNoteCreationDate = taskNoteCreationDate;
	}

	public String getSrNoteDetails1Clean() {
		return srNoteDetails1Clean;
	}

	public void setSrNoteDetails1Clean(String srNoteDetails1Clean) {
		this.srNoteDetails1Clean = srNoteDetails1Clean;
	}

	public String getSrNoteDetails2Clean() {
		return srNoteDetails2Clean;
	}

	public void setSrNoteDetails2Clean(String srNoteDetails2Clean) {
		this.srNoteDetails2Clean = srNoteDetails2Clean;
	}

	public int getProcessed() {
		return processed;
	}

	/**
	 * Setting this to 1 marks the row as already turned into a contact.
	 */
	public void setProcessed(int processed) {
		this.processed = processed;
	}
}
