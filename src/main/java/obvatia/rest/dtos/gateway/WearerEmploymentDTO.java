/*
 * Mutable bean that adds a wearer's placement, dispenser and card details to whatever
 * GatewayRequestDTO carries. Every field is a boxed type, so an unset field reads back as null
 * rather than zero. A consumer can therefore tell "not supplied" apart from a real 0.
 */
package obvatia.rest.dtos.gateway;

public class WearerEmploymentDTO extends GatewayRequestDTO{

	/**
	 * A boxed Long rather than long, as in WearerEmploymentRequestDTO, so null can stand for a
	 * department number that was not given.
	 */
	private Long departmentNumber;
    private Long distributionPointNumber;
    private String deliveryPoint;
    private String locker;
    /**
     * sequenceNumber is an Integer here, a String in WearerEmploymentRequestDTO and a long in
     * WearerInventoryGenericDTO, so copying it between these classes needs an explicit conversion.
     */
    private Integer sequenceNumber;
    private String wearerFunctionCode;
    private String bank;
    private String garmentDispenserCode;
    private String cardNumber;
    /**
     * An Integer, so null and 0 stay distinct; the setter stores any value as given, including
     * negatives.
     */
    private Integer dispenseCredit;
    
    
	public Long getDepartmentNumber() {
		return departmentNumber;
	}
	public void setDepartmentNumber(Long departmentNumber) {
		this.departmentNumber = departmentNumber;
	}
	public Long getDistributionPointNumber() {
		return distributionPointNumber;
	}
	public void setDistributionPointNumber(Long distributionPointNumber) {
		this.distributionPointNumber = distributionPointNumber;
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
	public Integer getSequenceNumber() {
		return sequenceNumber;
	}
	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	public String getWearerFunctionCode() {
		return wearerFunctionCode;
	}
	public void setWearerFunctionCode(String wearerFunctionCode) {
		this.wearerFunctionCode = wearerFunctionCode;
	}
	public String getBank() {
		return bank;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public String getGarmentDispenserCode() {
		return garmentDispenserCode;
	}
	public void setGarmentDispenserCode(String garmentDispenserCode) {
		this.garmentDispenserCode = garmentDispenserCode;
	}
	public String getCardNumber() {
		return cardNumber;
	}
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	public Integer getDispenseCredit() {
		return dispenseCredit;
	}
	public void setDispenseCredit(Integer dispenseCredit) {
		this.dispenseCredit = dispenseCredit;
	}

}
