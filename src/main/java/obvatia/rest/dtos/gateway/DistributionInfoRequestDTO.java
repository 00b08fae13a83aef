/*
 * Carries the inputs of a distribution-info lookup on top of the customer number inherited from
 * GatewayRequestDTO, as plain fields with accessors and no checks.
 */
package obvatia.rest.dtos.gateway;

import obvatia.bl.customer.Customer;

import java.util.List;

public class DistributionInfoRequestDTO extends GatewayRequestDTO {
	
	/**
	 * Long rather than long, so an unset department or distribution point stays null instead of 0.
	 */
	private Long departmentNumber;
	/**
	 * Primitive, so it is false unless set to true.
	 */
	private boolean onlyActive;
	private Long distributionPointNumber;
	private Customer verifiedCustomer;	
	/**
	 * Null until set; the setter keeps the caller's list itself, so later changes to it show
	 * through getFields.
	 */
	private List<String> fields;
	
	public Long getDepartmentNumber() {
		return departmentNumber;
	}
	
	public void setDepartmentNumber(Long departmentNumber) {
		this.departmentNumber = departmentNumber;
	}
	
	public boolean isOnlyActive() {
		return onlyActive;
	}
	
	public void setOnlyActive(boolean onlyActive) {
		this.onlyActive = onlyActive;
	}
	
	public Customer getVerifiedCustomer() {
		return verifiedCustomer;
	}
	
	public void setVerifiedCustomer(Customer verifiedCustomer) {
		this.verifiedCustomer = verifiedCustomer;
	}
	
	public List<String> getFields() {
		return fields;
	}
	
	public void setFields(List<String> fields) {
		this.fields = fields;
	}

	public Long getDistributionPointNumber() {
		return distributionPointNumber;
	}

	public void setDistributionPointNumber(Long distributionPointNumber) {
		this.distributionPointNumber = distributionPointNumber;
	}
	
}
