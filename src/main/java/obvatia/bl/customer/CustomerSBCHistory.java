package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The first five characters of the smart barcodes of a customer in a plant (route, stop
 * character and sort sequence), kept with the date they stopped being used; a row without
 * inactive date is the one in use.
 */
public class CustomerSBCHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long plantID;

	private long customerID;

	private String firstFiveCharOfSmartBarcode;

	private Date inactiveDate;

	public CustomerSBCHistory() {
		super();
		fillDefaultValues();
	}

	public CustomerSBCHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1 marks plant and customer as not set.
		plantID = -1;
		customerID = -1;
		firstFiveCharOfSmartBarcode = null;
		inactiveDate = null;
	}

	public long getPlantID() {
		return plantID;
	}

	public void setPlantID(long plantID) {
		this.plantID = plantID;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public String getFirstFiveCharOfSmartBarcode() {
		return firstFiveCharOfSmartBarcode;
	}

	public void setFirstFiveCharOfSmartBarcode(String firstFiveCharOfSmartBarcode) {
		// Stored as given. The length of five is not checked here.
		this.firstFiveCharOfSmartBarcode = firstFiveCharOfSmartBarcode;
	}

	public Date getInactiveDate() {
		return inactiveDate;
	}

	public void setInactiveDate(Date inactiveDate) {
		// Setting a date takes the row out of use. Only the row left without one is in use for its
		// customer and plant.
		this.inactiveDate = inactiveDate;
	}
}
