/*
 * Carries the details for ending one wearer, named by wearerNumber under the inherited
 * customerNumber.
 */
package obvatia.rest.dtos.gateway;

public class QuitWearerRequestDTO extends GatewayRequestDTO {
	
	private long wearerNumber;
	/**
	 * Primitive, so it is 0 when unset, unlike the nullable Long of the same name in
	 * InactivateCustomerRequestDTO.
	 */
	private long dateInactive;
	/**
	 * Both flags are Boolean wrappers read through is-getters that return Boolean, so null is a
	 * possible result.
	 */
	private Boolean releaseLocker;
	private Boolean cancelWorkOrders;
	
	public long getWearerNumber() {
		return wearerNumber;
	}
	
	public void setWearerNumber(long wearerNumber) {
		this.wearerNumber = wearerNumber;
	}
	
	public long getDateInactive() {
		return dateInactive;
	}
	
	public void setDateInactive(long dateInactive) {
		this.dateInactive = dateInactive;
	}
	
	public Boolean isReleaseLocker() {
		return releaseLocker;
	}
	
	public void setReleaseLocker(Boolean releaseLocker) {
		this.releaseLocker = releaseLocker;
	}
	
	public Boolean isCancelWorkOrders() {
		return cancelWorkOrders;
	}
	
	public void setCancelWorkOrders(Boolean cancelWorkOrder) {
		this.cancelWorkOrders = cancelWorkOrder;
	}
}
