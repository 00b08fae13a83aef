package obvatia.bl.applicationaccess;

import java.sql.Timestamp;

import obvatia.bl.PersistentObject;

/**
 * A change of a contact to be e-mailed to the teleservices system: the contact and the follow-up
 * note that was written. Status 0 waits to be sent, 1 was sent, 2 was confirmed by the
 * teleservices system; its ID is the e-mail ID that the confirmation quotes.
 */
public class TeleservicesExport extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Contact contact;

	private ContactFollowUpNote contactFollowUpNote;

	private int status;

	private Timestamp creationTimestamp;

	private Timestamp processedTimestamp;

	public TeleservicesExport() {
		super();
		fillDefaultValues();
	}

	/**
	 * The ID is the e-mail ID that the confirmation quotes, so it must stay fixed once the e-mail
	 * is sent.
	 */
	public TeleservicesExport(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contact = null;
		contactFollowUpNote = null;
		// A new export waits to be sent and has no creation or processed time yet.
		status = 0;
		creationTimestamp = null;
		processedTimestamp = null;
	}

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public ContactFollowUpNote getContactFollowUpNote() {
		return contactFollowUpNote;
	}

	public void setContactFollowUpNote(ContactFollowUpNote contactFollowUpNote) {
		this.contactFollowUpNote = contactFollowUpNote;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		// Stores the status as given. Only 0, 1 and 2 carry a meaning, per the class comment.
		this.status = status;
	}

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public Timestamp getProcessedTimestamp() {
		return processedTimestamp;
	}

	public void setProcessedTimestamp(Timestamp processedTimestamp) {
		this.processedTimestamp = processedTimestamp;
	}
}
