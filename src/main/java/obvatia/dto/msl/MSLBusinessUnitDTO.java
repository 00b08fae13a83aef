/*
 * Carries one business unit's ID, code and description through plain getter and setter pairs with
 * no checks; an unset unit reads 0 for the ID and null for the strings.
 */
package obvatia.dto.msl;

import java.io.Serializable;

/**
 * A business unit as the mat shipment list app receives it.
 */
public class MSLBusinessUnitDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private String code;

	private String description;

	public long getId() {
		return id;
	}

	public void setId(long id) {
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
