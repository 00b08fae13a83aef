/*
 * Carries one access template row (ID, code, description and a default flag) as a serializable
 * bean whose setters store values unchecked.
 */
package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A mobile app access template as the control table lists it.
 */
public class DTOMobileAccessTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private String code;

	private String description;

	private boolean rasaDefault;

	/**
	 * The accessors are named getID and setID while the field is id, so JavaBeans introspection
	 * sees a property named ID rather than id.
	 */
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

	public boolean isRasaDefault() {
		return rasaDefault;
	}

	public void setRasaDefault(boolean rasaDefault) {
		this.rasaDefault = rasaDefault;
	}
}
