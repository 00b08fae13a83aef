package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A contact as the route assistant exchanges it, known by its original ID.
 */
public class ContactDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This starts at 0, the Java default, until it is set.
	 */
	private long originalID;

	public long getOriginalID() {
		return originalID;
	}

	public void setOriginalID(long originalID) {
		this.originalID = originalID;
	}
}
