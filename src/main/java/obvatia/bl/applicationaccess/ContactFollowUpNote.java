/*
 * Holds one note on a contact's follow-up as a persistent child object that points to its parent
 * contact and carries the text, the creation time and the creator, plus the name of the last user
 * to change it. Both constructors run fillDefaultValues, so a new note starts with no contact, no
 * text, no timestamp and a creator ID of -1. The setters must fill it before it is used.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * A note written on the follow-up of a contact (CONTACTFOLLOWUPNOTE), a child of its
 * {@link Contact}, with the user that wrote it and when.
 */
public class ContactFollowUpNote extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Contact contact;

	private String note;

	private Timestamp creationTimestamp;

	private long createdByUserID;

	/**
	 * The creator's name and full name are held apart from systemUserName, because the user who
	 * created the note may differ from the user who last changed it.
	 */
	private String createdByUserName;

	private String createdByUserFullName;

	/**
	 * The name of the user that changed the note last.
	 */
	private String systemUserName;

	public ContactFollowUpNote() {
		super();
		fillDefaultValues();
	}

	/**
	 * The ID goes to PersistentObject first, and then every field is reset, so a note made for a
	 * known ID still carries no data until its setters are called.
	 */
	public ContactFollowUpNote(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contact = null;
		note = null;
		creationTimestamp = null;
		// The creator ID is a long and cannot be null, so -1 stands for no creator being set.
		createdByUserID = -1;
		createdByUserName = null;
		createdByUserFullName = null;
		systemUserName = null;
	}

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public long getCreatedByUserID() {
		return createdByUserID;
	}

	public void setCreatedByUserID(long createdByUserID) {
		this.createdByUserID = createdByUserID;
	}

	public String getCreatedByUserName() {
		return createdByUserName;
	}

	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}

	public String getCreatedByUserFullName() {
		return createdByUserFullName;
	}

	public void setCreatedByUserFullName(String createdByUserFullName) {
		this.createdByUserFullName = createdByUserFullName;
	}

	public String getSystemUserName() {
		return systemUserName;
	}

	public void setSystemUserName(String systemUserName) {
		this.systemUserName = systemUserName;
	}
}
