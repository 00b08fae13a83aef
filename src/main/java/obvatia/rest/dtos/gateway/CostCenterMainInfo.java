/*
 * Holds the main info of one cost center as a mutable bean with plain getters and setters and no
 * checks.
 */
package obvatia.rest.dtos.gateway;

import java.io.Serializable;

/**
 * Main info of a cost center: customer number, code and description.
 */
public class CostCenterMainInfo implements Serializable {

	/**
	 * A primitive long, so an unset customer number reads as 0 rather than null.
	 */
	private long customerNumber;
	private String costCenterCode;
	private String costCenterDescription;

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getCostCenterCode() {
		return costCenterCode;
	}

	public void setCostCenterCode(String costCenterCode) {
		this.costCenterCode = costCenterCode;
	}

	public String getCostCenterDescription() {
		return costCenterDescription;
	}

	public void setCostCenterDescription(String costCenterDescription) {
		this.costCenterDescription = costCenterDescription;
	}
}
