/*
 * Carries one contact to the web portal as plain values: identifiers, status and priority codes,
 * three timestamps, texts, and category and cause descriptions already resolved to text instead of
 * objects. It holds no logic; each field has a getter and setter and starts at Java's zero or
 * null.
 */
package obvatia.bl.contact;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A contact as the web portal lists it, with its category and cause described in the language of
 * the web user.
 */
public class ContactWebDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The contact's ID, kept separate from its call number.
	 */
	private long contactID;

	private long callNumber;

	/**
	 * Status and priority travel as raw int codes; the mail replacer in this package turns such
	 * codes into text through the contact description provider.
	 */
	private int status;

	private int priority;

	/**
	 * The three dates stay null unless a caller sets them.
	 */
	private Timestamp newDate;

	private Timestamp followUpDate;

	private Timestamp closeDate;

	private String title;

	private String contactNotes;

	private String contactPersonName;

	/**
	 * Only the follow-up user's name is carried, not a user object.
	 */
	private String followUpByUserName;

	/**
	 * Filled with text already in the web user's language, so the portal needs no further lookup
	 * for the category or cause.
	 */
	private String contactCategoryDescription;

	private String contactCauseDescription;

	public long getContactID() {
		return contactID;
	}

	public void setContactID(long contactID) {
		this.contactID = contactID;
	}

	public long getCallNumber() {
		return callNumber;
	}

	public void setCallNumber(long callNumber) {
		this.callNumber = callNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Timestamp getNewDate() {
		return newDate;
	}

	public void setNewDate(Timestamp newDate) {
		this.newDate = newDate;
	}

	public Timestamp getFollowUpDate() {
		return followUpDate;
	}

	public void setFollowUpDate(Timestamp followUpDate) {
		this.followUpDate = followUpDate;
	}

	public Timestamp getCloseDate() {
		return closeDate;
	}

	public void setCloseDate(Timestamp closeDate) {
		this.closeDate = closeDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContactNotes() {
		return contactNotes;
	}

	public void setContactNotes(String contactNotes) {
		this.contactNotes = contactNotes;
	}

	public String getContactPersonName() {
		return contactPersonName;
	}

	public void setContactPersonName(String contactPersonName) {
		this.contactPersonName = contactPersonName;
	}

	public String getFollowUpByUserName() {
		return followUpByUserName;
	}

	public void setFollowUpByUserName(String followUpByUserName) {
		this.followUpByUserName = followUpByUserName;
	}

	public String getContactCategoryDescription() {
		return contactCategoryDescription;
	}

	public void setContactCategoryDescription(String contactCategoryDescription) {
		this.contactCategoryDescription = contactCategoryDescription;
	}

	public String getContactCauseDescription() {
		return contactCauseDescription;
	}

	public void setContactCauseDescription(String contactCauseDescription) {
		this.contactCauseDescription = contactCauseDescription;
	}
}
