/*
 * Carries identifiers and flags about one work order, its status, processing workstation and
 * processing stockroom, as a serializable bean whose getters and setters only read and write the
 * fields, with no checks or conversions.
 */
package obvatia.bl.wof;

import java.io.Serializable;

/**
 * Every field is a primitive, so a property that was never set reads as 0 or false rather than
 * null.
 */
public class WorkOrderValidationInfoDTO implements Serializable {
	private long workOrderID;
	private long statusID;
	private long processingWorkstationID;
	private boolean isProcessingStockroomRegisterPickingForWO; 
	/**
	 * Integer code whose values are not interpreted in this class; callers set and compare it.
	 */
	private int deliverFrom;
	private long processingStockroomManagedByBUID; 
	/**
	 * Integer code whose values are not interpreted in this class; callers set and compare it.
	 */
	private int origin;  
	private boolean isProcessingStockroomRegisterPickingFromStock;
	private long processingStockroomID;
	
	
	public long getStatusID() {
		return statusID;
	}
	public void setStatusID(long statusID) {
		this.statusID = statusID;
	}
	public long getProcessingWorkstationID() {
		return processingWorkstationID;
	}
	public void setProcessingWorkstationID(long processingWorkstationID) {
		this.processingWorkstationID = processingWorkstationID;
	}
	public long getWorkOrderID() {
		return workOrderID;
	}
	public void setWorkOrderID(long workOrderID) {
		this.workOrderID = workOrderID;
	}
	/**
	 * The getter starts with is and the setter with set, both followed by the field's full name,
	 * so bean tools map this pair to one boolean property.
	 */
	public boolean isProcessingStockroomRegisterPickingForWO() {
		return isProcessingStockroomRegisterPickingForWO;
	}
	public void setProcessingStockroomRegisterPickingForWO(
			boolean isProcessingStockroomRegisterPickingForWO) {
		this.isProcessingStockroomRegisterPickingForWO = isProcessingStockroomRegisterPickingForWO;
	}
	public int getDeliverFrom() {
		return deliverFrom;
	}
	public void setDeliverFrom(int deliverFrom) {
		this.deliverFrom = deliverFrom;
	}
	public long getProcessingStockroomManagedByBUID() {
		return processingStockroomManagedByBUID;
	}
	public void setProcessingStockroomManagedByBUID(
			long processingStockroomManagedByBUID) {
		this.processingStockroomManagedByBUID = processingStockroomManagedByBUID;
	}
	public int getOrigin() {
		return origin;
	}
	public void setOrigin(int origin) {
		this.origin = origin;
	}
	/**
	 * Same is/set pairing as the other boolean field, so bean tools see one property per flag.
	 */
	public boolean isProcessingStockroomRegisterPickingFromStock() {
		return isProcessingStockroomRegisterPickingFromStock;
	}
	public void setProcessingStockroomRegisterPickingFromStock(
			boolean isProcessingStockroomRegisterPickingFromStock) {
		this.isProcessingStockroomRegisterPickingFromStock = isProcessingStockroomRegisterPickingFromStock;
	}
	public long getProcessingStockroomID() {
		return processingStockroomID;
	}
	public void setProcessingStockroomID(long processingStockroomID) {
		this.processingStockroomID = processingStockroomID;
	}
	
}
