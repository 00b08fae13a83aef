package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * The link of a follow-up note of a contact to the note of the teleservices task it was imported
 * from (CONTACTFOLLOWUPTELESERVICE); the ID is that of the follow-up note.
 */
public class ContactFollowUpTeleservice extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The ID of the teleservices note, -1 until set. This object's own ID is that of the follow-up
	 * note.
	 */
	private long noteId;

	public ContactFollowUpTeleservice() {
		super();
		fillDefaultValues();
	}

	public ContactFollowUpTeleservice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		noteId = -1;
	}

	public long getNoteId() {
		return noteId;
	}

	public void setNoteId(long noteId) {
		this.noteId = noteId;
	}
}
