/*
 * Mutable holder of a record's ID, code and description. The no-argument constructor chains to the
 * three-argument one, so every field is set in one place.
 */
package obvatia.dto;

import java.io.Serializable;

/**
 * A record as a list shows it: its ID, code and description.
 */
public class DTOCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private String code;

	private String description;

	/**
	 * Starts the ID at -1 rather than the long default 0, and the code and description at null.
	 */
	public DTOCode() {
		this(-1, null, null);
	}

	public DTOCode(long id, String code, String description) {
		this.id = id;
		this.code = code;
		this.description = description;
	}

	public long getID() {
		return id;
	}

	public void setID(long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
