package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A follow-up note of a contact as the route assistant exchanges it.
 */
public class ContactFollowUpNoteDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This starts at 0, the Java default, until it is set.
	 */
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
