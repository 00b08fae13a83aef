package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * The sound recordings of a contact (CONTACTWAV): the recording made when the contact was taken
 * and the one of its follow-up; the ID is that of the contact.
 */
public class ContactWav extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when there is no recording. The getters and setters pass the array itself, not a copy,
	 * so changing the array changes this object.
	 */
	private byte[] contactWav;

	private byte[] followUpWav;

	public ContactWav() {
		super();
		fillDefaultValues();
	}

	public ContactWav(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contactWav = null;
		followUpWav = null;
	}

	public byte[] getContactWav() {
		return contactWav;
	}

	public void setContactWav(byte[] contactWav) {
		this.contactWav = contactWav;
	}

	public byte[] getFollowUpWav() {
		return followUpWav;
	}

	public void setFollowUpWav(byte[] followUpWav) {
		this.followUpWav = followUpWav;
	}
}
