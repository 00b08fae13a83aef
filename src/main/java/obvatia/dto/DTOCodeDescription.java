package obvatia.dto;

import java.io.Serializable;

/**
 * A code with a description and a long description; the label print job hands its file content,
 * printer path and file name in them.
 */
public class DTOCodeDescription implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String code;

	private final String description;

	private final String longDescription;

	/**
	 * All three fields are final and stored as given, null included. Which one carries which print
	 * job value is decided by the caller.
	 */
	public DTOCodeDescription(String code, String description, String longDescription) {
		this.code = code;
		this.description = description;
		this.longDescription = longDescription;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public String getLongDescription() {
		return longDescription;
	}
}
