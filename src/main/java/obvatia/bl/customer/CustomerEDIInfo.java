package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * The EDI information of a customer: the contact person that the EDI messages name, the
 * requisition number and the accounting string the customer wants on them. The ID is the ID of
 * the customer.
 */
public class CustomerEDIInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 when no contact person is set, while the name then stays null.
	 */
	private long ediContactPersonNumber;

	private String ediContactPersonName;

	private String requisitionNumber;

	private String accountingString;

	public CustomerEDIInfo() {
		// Uses ID -1; pass the customer's ID to the other constructor, as the two IDs are the
		// same.
		this(-1L);
	}

	public CustomerEDIInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		ediContactPersonNumber = 0;
		ediContactPersonName = null;
		requisitionNumber = null;
		accountingString = null;
	}

	public long getEdiContactPersonNumber() {
		return ediContactPersonNumber;
	}

	public void setEdiContactPersonNumber(long ediContactPersonNumber) {
		this.ediContactPersonNumber = ediContactPersonNumber;
	}

	public String getEdiContactPersonName() {
		return ediContactPersonName;
	}

	public void setEdiContactPersonName(String ediContactPersonName) {
		this.ediContactPersonName = ediContactPersonName;
	}

	public String getRequisitionNumber() {
		return requisitionNumber;
	}

	public void setRequisitionNumber(String requisitionNumber) {
		this.requisitionNumber = requisitionNumber;
	}

	public String getAccountingString() {
		return accountingString;
	}

	public void setAccountingString(String accountingString) {
		this.accountingString = accountingString;
	}
}
