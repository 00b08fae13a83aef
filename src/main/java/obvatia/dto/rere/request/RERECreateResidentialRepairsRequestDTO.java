/*
 * Carries one ID code, the repair type IDs to register against it and a remark. The ID list starts
 * empty, and the setter stores the given list itself. Duplicates and nulls in the list are kept as
 * given, since nothing here checks them.
 */
package obvatia.dto.rere.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The repairs of a residential item that the repair registration app registers.
 */
public class RERECreateResidentialRepairsRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idCode;

	private List<Long> repairTypeIds = new ArrayList<>();

	private String remark;

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public List<Long> getRepairTypeIds() {
		return repairTypeIds;
	}

	public void setRepairTypeIds(List<Long> repairTypeIds) {
		this.repairTypeIds = repairTypeIds;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
