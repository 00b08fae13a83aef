/*
 * Serializable bean carrying an id plus a wearer's department, distribution point, delivery point,
 * locker and sequence number. Numeric fields are primitive long, so an unset one reads as 0 and
 * cannot be told apart from an explicit 0.
 */
package obvatia.rest.dtos.gateway;

import java.io.Serializable;

public class WearerEmploymentRequestDTO implements Serializable {
	/**
	 * Reads as 0 until setId is called.
	 */
	private long id;
	private long departmentNumber;
	private long distribtionPointNumber;
	private String deliveryPoint;
	private String locker;
	/**
	 * Held as a String, not a number, so a value such as "007" keeps its leading zeros and nothing
	 * is parsed here.
	 */
	private String sequenceNumber;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getDepartmentNumber() {
		return departmentNumber;
	}
	public void setDepartmentNumber(long departmentNumber) {
		this.departmentNumber = departmentNumber;
	}
	public long getDistribtionPointNumber() {
		return distribtionPointNumber;
	}
	public void setDistribtionPointNumber(long distribtionPointNumber) {
		this.distribtionPointNumber = distribtionPointNumber;
	}
	public String getDeliveryPoint() {
		return deliveryPoint;
	}
	public void setDeliveryPoint(String deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}
	public String getLocker() {
		return locker;
	}
	public void setLocker(String locker) {
		this.locker = locker;
	}
	public String getSequenceNumber() {
		return sequenceNumber;
	}
	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
}
