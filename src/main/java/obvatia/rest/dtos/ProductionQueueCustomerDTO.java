/*
 * Attaches customer and department details, a distribution point ID and an internal customer
 * number to one production queue resource, as a serializable holder filled through setters. No
 * field is computed from another, so keeping customerNumber and internalCustomerNumber consistent
 * is left to whoever fills it.
 */
package obvatia.rest.dtos;

import obvatia.rest.entities.ProductionQueueResource;

import java.io.Serializable;

public class ProductionQueueCustomerDTO implements Serializable {

	/**
	 * Null until setProductionQueueResource is called; when non-null, it must be serializable for
	 * this object to serialize.
	 */
	private ProductionQueueResource productionQueueResource;

	/**
	 * Numeric identifiers default to 0 and strings to null, so an unset ID reads as 0.
	 */
	private long customerNumber;

	private String customerName;

	private long departmentNumber;

	private String departmentDescription;

	private long distributionPointID;

	private long internalCustomerNumber;

	public long getCustomerNumber() {
		return customerNumber;
	}

	/**
	 * The parameter customerNo is stored unchanged in customerNumber, and departmentNo is handled
	 * the same way in the department setter.
	 */
	public void setCustomerNumber(long customerNo) {
		this.customerNumber = customerNo;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public long getDepartmentNumber() {
		return departmentNumber;
	}

	public void setDepartmentNumber(long departmentNo) {
		this.departmentNumber = departmentNo;
	}

	public String getDepartmentDescription() {
		return departmentDescription;
	}

	public void setDepartmentDescription(String departmentDescription) {
		this.departmentDescription = departmentDescription;
	}

	public ProductionQueueResource getProductionQueueResource() {
		return productionQueueResource;
	}

	public void setProductionQueueResource(ProductionQueueResource productQueueResource) {
		this.productionQueueResource = productQueueResource;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	public long getInternalCustomerNumber() {
		return internalCustomerNumber;
	}

	public void setInternalCustomerNumber(long internalCustomerNumber) {
		this.internalCustomerNumber = internalCustomerNumber;
	}

}
