/*
 * Identifies a locker by bank and locker strings, with a delivery point code and remark, on top of
 * the inherited customerNumber; InactivateLockerRequestDTO reuses it unchanged.
 */
package obvatia.rest.dtos.gateway;

public class LockerDTO extends GatewayRequestDTO {

	/**
	 * All four are Strings, passed through as given, including null.
	 */
	private String bank;
	private String locker;
	private String deliveryPointCode;
	private String remark;
	
	public String getBank() {
		return bank;
	}
	
	public void setBank(String bank) {
		this.bank = bank;
	}
	
	public String getLocker() {
		return locker;
	}
	
	public void setLocker(String locker) {
		this.locker = locker;
	}
	
	public String getDeliveryPointCode() {
		return deliveryPointCode;
	}
	
	public void setDeliveryPointCode(String deliveryPointCode) {
		this.deliveryPointCode = deliveryPointCode;
	}
	
	public String getRemark() {
	    return remark;
    }
	
	public void setRemark(String remark) {
	    this.remark = remark;
	}
}
