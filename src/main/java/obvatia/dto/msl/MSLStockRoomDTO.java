/*
 * Carries one stockroom's ID, code and description, plus the ID of the business unit it sits
 * under, each through an unchecked getter and setter pair.
 */
package obvatia.dto.msl;

import java.io.Serializable;

/**
 * A stockroom as the mat shipment list app receives it.
 */
public class MSLStockRoomDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private String code;

	private String description;

	/**
	 * Points to an MSLBusinessUnitDTO by its id value only, not to the unit object itself; it
	 * reads 0 when unset.
	 */
	private long businessUnitId;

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

	public long getBusinessUnitId() {
		return businessUnitId;
	}

	public void setBusinessUnitId(long businessUnitId) {
		this.businessUnitId = businessUnitId;
	}
}
