/*
 * Carries one completed repair as four mutable bean properties: a numeric repair ID, and the ID
 * code, repair type and completion date as plain strings. The date is kept as text in whatever
 * format the caller sets. Nothing here parses or checks it.
 */
package obvatia.dto.rere;

import java.io.Serializable;

/**
 * A completed repair of a residential item of a customer, as the repair registration app lists it.
 */
public class RERECompletedRepairDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so it reads 0 until set.
	 */
	private long residentialRepairId;

	private String idCode;

	private String repairType;

	private String completedDate;

	public long getResidentialRepairId() {
		return residentialRepairId;
	}

	public void setResidentialRepairId(long residentialRepairId) {
		this.residentialRepairId = residentialRepairId;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getRepairType() {
		return repairType;
	}

	public void setRepairType(String repairType) {
		this.repairType = repairType;
	}

	public String getCompletedDate() {
		return completedDate;
	}

	public void setCompletedDate(String completedDate) {
		this.completedDate = completedDate;
	}
}
