/*
 * Holds a file attached to a contact as a child object: the contact, its number within the
 * contact, its file name, its raw content, a display size and the web user or program user who
 * attached it. Both constructors clear every field through fillDefaultValues. toString joins the
 * number and the name.
 */
package obvatia.bl.contact;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.customer.WEBUser;

/**
 * A file attached to a contact: its number within the contact, its name, its content and who
 * attached it (a web user or a user of the program).
 */
public class ContactAttachment extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Contact contact;

	/**
	 * Starts at 0, and nothing in this class assigns the next number within the contact.
	 */
	private int attachmentNumber;

	private String attachmentName;

	/**
	 * The getter and setter pass the array itself, so a caller that changes the returned bytes
	 * changes this attachment's content.
	 */
	private byte[] attachment;

	/**
	 * The size of the content for display, such as "2 KB".
	 */
	private String size;

	/**
	 * Holds the web user who attached the file, and createdByUser holds the program user. Both
	 * start null, and nothing here requires exactly one of them to be set.
	 */
	private WEBUser createdByWebUser;

	private SysUserProfile createdByUser;

	public ContactAttachment() {
		super();
		fillDefaultValues();
	}

	public ContactAttachment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contact = null;
		attachmentNumber = 0;
		attachmentName = null;
		attachment = null;
		size = null;
		createdByWebUser = null;
		createdByUser = null;
	}

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public int getAttachmentNumber() {
		return attachmentNumber;
	}

	public void setAttachmentNumber(int attachmentNumber) {
		this.attachmentNumber = attachmentNumber;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public byte[] getAttachment() {
		return attachment;
	}

	public void setAttachment(byte[] attachment) {
		this.attachment = attachment;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public WEBUser getCreatedByWebUser() {
		return createdByWebUser;
	}

	public void setCreatedByWebUser(WEBUser createdByWebUser) {
		this.createdByWebUser = createdByWebUser;
	}

	public SysUserProfile getCreatedByUser() {
		return createdByUser;
	}

	public void setCreatedByUser(SysUserProfile createdByUser) {
		this.createdByUser = createdByUser;
	}

	@Override
	public String toString() {
		// Attachment number 2 with the name report.pdf gives "2 report.pdf".
		return attachmentNumber + " " + attachmentName;
	}
}
