/*
 * Mutable bean with one getter and setter per value. The strings start null, and the count, value
 * and processed fields start at 0 until set. No value is derived from another here, so whoever
 * builds the header must fill in the product count and total value.
 */
package obvatia.dto.contract;

import java.io.Serializable;

/**
 * An imported contract purchase order awaiting import, one per order number and fedstrip number:
 * its product count and value, and the customer and business unit it matches ("Multiple" where
 * its lines differ).
 */
public class DTOEDI_I_ContractPOHeader implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uspsOrderNumber;

	private String fedstripNumber;

	/**
	 * The count is an int while the value is a double, so sums of money carry binary
	 * floating-point rounding.
	 */
	private int productsCount;

	private double value;

	/**
	 * An int, not a boolean; this class gives its values no meaning and checks none.
	 */
	private int processed;

	/**
	 * Kept as a String, so the date is neither parsed nor checked here, and its format is whatever
	 * the caller supplies.
	 */
	private String startDate;

	private String importCustomerName;

	/**
	 * Held as a String, so any leading zeros or letters are kept as given.
	 */
	private String abssoluteCustomerNumber;

	private String abssoluteCustomerName;

	private String businessUnitCode;

	private String businessUnitName;

	public String getUspsOrderNumber() {
		return uspsOrderNumber;
	}

	public void setUspsOrderNumber(String uspsOrderNumber) {
		this.uspsOrderNumber = uspsOrderNumber;
	}

	public String getFedstripNumber() {
		return fedstripNumber;
	}

	public void setFedstripNumber(String fedstripNumber) {
		this.fedstripNumber = fedstripNumber;
	}

	public int getProductsCount() {
		return productsCount;
	}

	public void setProductsCount(int productsCount) {
		this.productsCount = productsCount;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int getProcessed() {
		return processed;
	}

	public void setProcessed(int processed) {
		this.processed = processed;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getImportCustomerName() {
		return importCustomerName;
	}

	public void setImportCustomerName(String importCustomerName) {
		this.importCustomerName = importCustomerName;
	}

	public String getAbssoluteCustomerNumber() {
		return abssoluteCustomerNumber;
	}

	public void setAbssoluteCustomerNumber(String abssoluteCustomerNumber) {
		this.abssoluteCustomerNumber = abssoluteCustomerNumber;
	}

	public String getAbssoluteCustomerName() {
		return abssoluteCustomerName;
	}

	public void setAbssoluteCustomerName(String abssoluteCustomerName) {
		this.abssoluteCustomerName = abssoluteCustomerName;
	}

	public String getBusinessUnitCode() {
		return businessUnitCode;
	}

	public void setBusinessUnitCode(String businessUnitCode) {
		this.businessUnitCode = businessUnitCode;
	}

	public String getBusinessUnitName() {
		return businessUnitName;
	}

	public void setBusinessUnitName(String businessUnitName) {
		this.businessUnitName = businessUnitName;
	}
}
