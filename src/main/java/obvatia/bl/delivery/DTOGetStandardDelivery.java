package obvatia.bl.delivery;

import java.sql.Date;

/**
 * DTO (Data transfer object) om een klantnummer, leveringsdatum, pakruimte-afdelingen, en leveringspunt
 * door te geven.
 * 
 */
public class DTOGetStandardDelivery {

	private long customerID;
	private Date deliveryDate;
	private boolean cleanReturn;
	/**
	 * The packing department range is given by a lowest and highest code.
	 */
	private String minPackingDepartmentCode;
	private String maxPackingDepartmentCode;
	/**
	 * Ondergrens van het afdelingsbereik
	 */
	private long minDepartmentNo;
	/**
	 * Upper bound of the department range; the lower bound is minDepartmentNo.
	 */
	private long maxDepartmentNo;
	/**
	 * Ondergrens van het DIP-bereik
	 */
	private long minDipNo;
	/**
	 * Upper bound of the DIP range; the lower bound is minDipNo.
	 */
	private long maxDipNo;
	/**
	 * Flag die aanduidt dat er genummerde pakbonnen of op DIPnr gesorteerd moet worden op de vrachtwagen
	 */
	private boolean truckLoadSort;
	/**
	 * Leveringspunt
	 */
	private long deliveryPointID;
	/**
	 * ProcessingPlantID
	 */
	private long processingPlantID;

	/**
	 * @return the customerID
	 */
	public long getCustomerID() {
		return customerID;
	}

	/**
	 * @param customerID the customerID to set
	 */
	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	/**
	 * @return the deliveryDate
	 */
	public Date getDeliveryDate() {
		return deliveryDate;
	}

	/**
	 * @param deliveryDate the deliveryDate to set
	 */
	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	/**
	 * @return the cleanReturn
	 */
	public boolean isCleanReturn() {
		return cleanReturn;
	}

	/**
	 * @param cleanReturn the cleanReturn to set
	 */
	public void setCleanReturn(boolean cleanReturn) {
		this.cleanReturn = cleanReturn;
	}

	/**
	 * @return the minPackingDepartmentCode
	 */
	public String getMinPackingDepartmentCode() {
		return minPackingDepartmentCode;
	}

	/**
	 * @param minPackingDepartmentCode the minPackingDepartmentCode to set
	 */
	public void setMinPackingDepartmentCode(String minPackingDepartmentCode) {
		this.minPackingDepartmentCode = minPackingDepartmentCode;
	}

	/**
	 * @return the maxPackingDepartmentCode
	 */
	public String getMaxPackingDepartmentCode() {
		return maxPackingDepartmentCode;
	}

	/**
	 * @param maxPackingDepartmentCode the maxPackingDepartmentCode to set
	 */
	public void setMaxPackingDepartmentCode(String maxPackingDepartmentCode) {
		this.maxPackingDepartmentCode = maxPackingDepartmentCode;
	}

	/**
	 * @return the minDepartmentNo
	 */
	public long getMinDepartmentNo() {
		return minDepartmentNo;
	}

	/**
	 * @param minDepartmentNo the minDepartmentNo to set
	 */
	public void setMinDepartmentNo(long minDepartmentNo) {
		this.minDepartmentNo = minDepartmentNo;
	}

	/**
	 * @return the maxDepartmentNo
	 */
	public long getMaxDepartmentNo() {
		return maxDepartmentNo;
	}

	/**
	 * @param maxDepartmentNo the maxDepartmentNo to set
	 */
	public void setMaxDepartmentNo(long maxDepartmentNo) {
		this.maxDepartmentNo = maxDepartmentNo;
	}

	/**
	 * @return the minDipNo
	 */
	public long getMinDipNo() {
		return minDipNo;
	}

	/**
	 * @param minDipNo the minDipNo to set
	 */
	public void setMinDipNo(long minDipNo) {
		this.minDipNo = minDipNo;
	}

	/**
	 * @return the maxDipNo
	 */
	public long getMaxDipNo() {
		return maxDipNo;
	}

	/**
	 * @param maxDipNo the maxDipNo to set
	 */
	public void setMaxDipNo(long maxDipNo) {
		this.maxDipNo = maxDipNo;
	}

	/**
	 * @return the truckLoadSort
	 */
	public boolean isTruckLoadSort() {
		return truckLoadSort;
	}

	/**
	 * @param truckLoadSort the truckLoadSort to set
	 */
	public void setTruckLoadSort(boolean truckLoadSort) {
		this.truckLoadSort = truckLoadSort;
	}

	/**
	 * @return the deliveryPointID
	 */
	public long getDeliveryPointID() {
		return deliveryPointID;
	}

	/**
	 * @param deliveryPointID the deliveryPointID to set
	 */
	public void setDeliveryPointID(long deliveryPointID) {
		this.deliveryPointID = deliveryPointID;
	}

	/**
	 * @return the processingPlantID
	 */
	public long getProcessingPlantID() {
		return processingPlantID;
	}

	/**
	 * @param processingPlantID the processingPlantID to set
	 */
	public void setProcessingPlantID(long processingPlantID) {
		this.processingPlantID = processingPlantID;
	}

}
