/*
 * Holds one work order line for the details screen of issuing work orders in batch. It carries IDs
 * of the line and its order, the order number, the needed date, customer, department and wearer,
 * product and size codes, and four quantities. Each getter returns its field as stored and each
 * setter stores its argument without checks. The object has no logic of its own, and callers fill
 * it field by field.
 */
package obvatia.dto.issueworkordersinbatch;

import java.io.Serializable;
import java.sql.Date;

/**
 * A work order line on the details screen of issue work orders in batch.
 */
public class DTOIssueWorkOrdersInBatchDetails implements Serializable {

	/**
	 * Kept at 1 rather than computed, so adding or removing a field does not by itself change the
	 * serialized identity of this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The line and its order each have their own ID. workOrderNumber is a separate value that is
	 * set on its own and is not derived from either ID.
	 */
	private long workOrderLineID;

	private long workOrderID;

	private long workOrderNumber;

	/**
	 * A java.sql.Date rather than a java.util.Date; it stays null until setNeededDate is called.
	 */
	private Date neededDate;

	private long customerNumber;

	private String customerName;

	private long departmentNumber;

	private long wearerNumber;

	private String wearerName;

	private String productCode;

	private String sizeCode;

	/**
	 * The four quantities are independent ints that start at 0. No setter derives or checks one
	 * against another, so quantityOpen holds exactly what the caller sets.
	 */
	private int quantityOrdered;

	private int quantityFilled;

	private int quantityCancelled;

	private int quantityOpen;

	public long getWorkOrderLineID() {
		return workOrderLineID;
	}

	public void setWorkOrderLineID(long workOrderLineID) {
		this.workOrderLineID = workOrderLineID;
	}

	public long getWorkOrderID() {
		return workOrderID;
	}

	public void setWorkOrderID(long workOrderID) {
		this.workOrderID = workOrderID;
	}

	public long getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(long workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}

	public Date getNeededDate() {
		return neededDate;
	}

	public void setNeededDate(Date neededDate) {
		this.neededDate = neededDate;
	}

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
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

	public void setDepartmentNumber(long departmentNumber) {
		this.departmentNumber = departmentNumber;
	}

	public long getWearerNumber() {
		return wearerNumber;
	}

	public void setWearerNumber(long wearerNumber) {
		this.wearerNumber = wearerNumber;
	}

	public String getWearerName() {
		return wearerName;
	}

	public void setWearerName(String wearerName) {
		this.wearerName = wearerName;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getSizeCode() {
		return sizeCode;
	}

	public void setSizeCode(String sizeCode) {
		this.sizeCode = sizeCode;
	}

	public int getQuantityOrdered() {
		return quantityOrdered;
	}

	public void setQuantityOrdered(int quantityOrdered) {
		this.quantityOrdered = quantityOrdered;
	}

	public int getQuantityFilled() {
		return quantityFilled;
	}

	public void setQuantityFilled(int quantityFilled) {
		this.quantityFilled = quantityFilled;
	}

	public int getQuantityCancelled() {
		return quantityCancelled;
	}

	public void setQuantityCancelled(int quantityCancelled) {
		this.quantityCancelled = quantityCancelled;
	}

	public int getQuantityOpen() {
		return quantityOpen;
	}

	public void setQuantityOpen(int quantityOpen) {
		this.quantityOpen = quantityOpen;
	}
}
