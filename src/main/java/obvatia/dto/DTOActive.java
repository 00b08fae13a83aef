package obvatia.dto;

import java.io.Serializable;

/**
 * A record by its ID with a yes/no answer, e.g. a label print job and whether it printed.
 */
public class DTOActive implements Serializable {

	/**
	 * Until set, the ID is 0 and active is false.
	 */
	private static final long serialVersionUID = 1L;

	private long id;

	private boolean active;

	public long getID() {
		return id;
	}

	public void setID(long id) {
		this.id = id;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
