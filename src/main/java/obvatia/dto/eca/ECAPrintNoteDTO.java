/*
 * Carries a printed note to the device as a mutable bean. The header values and the list of lines
 * are set separately. ECAProcessCountsResponseDTO and ECAScanContainerResponseDTO each hold one
 * such note. The list is stored and returned as the same object, so changes made to it after
 * setNoteLines show through getNoteLines.
 */
package obvatia.dto.eca;

import java.io.Serializable;
import java.util.List;

/**
 * A packing note with its lines as the exchange cart assistant prints it.
 */
public class ECAPrintNoteDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long packingNoteNumber;

	private String consumptionPointDescription;

	/**
	 * Both the consumption point and department numbers are longs that read 0 when never set.
	 */
	private long consumptionPointNumber;

	private long departmentNumber;

	private String departmentDescription;

	private String customerName;

	private long customerNumber;

	/** The delivery date in the form the device's app version reads. */
	private long deliveryDate;

	/**
	 * The list is null until it is set, so a caller must tell a missing list apart from an empty
	 * one.
	 */
	private List<ECANoteLineDTO> noteLines;

	public long getPackingNoteNumber() {
		return packingNoteNumber;
	}

	public void setPackingNoteNumber(long packingNoteNumber) {
		this.packingNoteNumber = packingNoteNumber;
	}

	public String getConsumptionPointDescription() {
		return consumptionPointDescription;
	}

	public void setConsumptionPointDescription(String consumptionPointDescription) {
		this.consumptionPointDescription = consumptionPointDescription;
	}

	public long getConsumptionPointNumber() {
		return consumptionPointNumber;
	}

	public void setConsumptionPointNumber(long consumptionPointNumber) {
		this.consumptionPointNumber = consumptionPointNumber;
	}

	public long getDepartmentNumber() {
		return departmentNumber;
	}

	public void setDepartmentNumber(long departmentNumber) {
		this.departmentNumber = departmentNumber;
	}

	public String getDepartmentDescription() {
		return departmentDescription;
	}

	public void setDepartmentDescription(String departmentDescription) {
		this.departmentDescription = departmentDescription;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}

	/**
	 * The value is returned as the raw long; no conversion to a date happens here.
	 */
	public long getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(long deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public List<ECANoteLineDTO> getNoteLines() {
		return noteLines;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setNoteLines(List<ECANoteLineDTO> noteLines) {
		this.noteLines = noteLines;
	}
}
