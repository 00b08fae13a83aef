/*
 * Holds a customer's ID, number, name and a barcode prefix as a mutable, serializable value. Both
 * equals and hashCode use all four fields, so two objects with the same four values count as one
 * entry in a HashSet or as one key in a HashMap.
 */
package obvatia.dto.customer;

import java.io.Serializable;
import java.util.Objects;

/**
 * A customer with the first five characters of its smart barcodes; two are equal when all their
 * values are.
 */
public class DTOCustomerSBCHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	private long customerID;

	private long customerNumber;

	private String customerName;

	/**
	 * Nothing here checks that the text is five characters long; it is stored as given.
	 */
	private String firstFiveSmartBarcodeChar;

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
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

	public String getFirstFiveSmartBarcodeChar() {
		return firstFiveSmartBarcodeChar;
	}

	public void setFirstFiveSmartBarcodeChar(String firstFiveSmartBarcodeChar) {
		this.firstFiveSmartBarcodeChar = firstFiveSmartBarcodeChar;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof is also false for null, so equals(null) returns false without a separate
		// check.
		if (!(obj instanceof DTOCustomerSBCHistory)) {
			return false;
		}
		DTOCustomerSBCHistory other = (DTOCustomerSBCHistory) obj;
		// Objects.equals treats two null names, or two null prefixes, as equal.
		return customerID == other.customerID && customerNumber == other.customerNumber && Objects.equals(customerName, other.customerName)
				&& Objects.equals(firstFiveSmartBarcodeChar, other.firstFiveSmartBarcodeChar);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal objects get equal hashes. Set
		// the values before the object goes into a hash-based collection, because a later change
		// moves its hash.
		return Objects.hash(customerID, customerNumber, customerName, firstFiveSmartBarcodeChar);
	}
}
