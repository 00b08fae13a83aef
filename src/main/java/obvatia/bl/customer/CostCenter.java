/*
 * Holds the settings of one cost center of a customer: its codes and numbers for invoicing, its
 * group, invoice address and contact person. Both constructors run fillDefaultValues after the
 * superclass constructor, so references start null and flags start false. Identity rests only on
 * the ID: equals and hashCode ignore every other field, so a cost center built from its ID alone
 * matches a fully loaded one and finds the same map entry.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A cost center of a customer: the unit its invoice lines and cost reports are split by. Two cost
 * centers are equal when they have the same ID, so a cost center made from its ID alone serves as
 * the key of the lines grouped per cost center.
 */
public class CostCenter extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private String code;

	private String description;

	private String poNumber;

	private boolean budgetRelevant;

	private String requisitionNumber;

	private String accountingString;

	private String eanNumber;

	private boolean specificSpecialCharge;

	private CostCenterGroup costCenterGroup;

	/**
	 * This invoice address belongs to the cost center itself; nothing in this class falls back to
	 * the group's or the customer's address when it is null.
	 */
	private Address invoiceAddress;

	private ContactPerson contactPerson;

	/**
	 * The ID is whatever the no-argument superclass constructor gives; the fields of this class
	 * are then set to their defaults.
	 */
	public CostCenter() {
		super();
		fillDefaultValues();
	}

	/**
	 * With only the ID set, this gives a lightweight key: it equals and hashes the same as any
	 * loaded cost center with that ID.
	 */
	public CostCenter(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		code = null;
		description = null;
		poNumber = null;
		budgetRelevant = false;
		requisitionNumber = null;
		accountingString = null;
		eanNumber = null;
		specificSpecialCharge = false;
		costCenterGroup = null;
		invoiceAddress = null;
		contactPerson = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPONumber() {
		return poNumber;
	}

	public void setPONumber(String poNumber) {
		this.poNumber = poNumber;
	}

	public boolean isBudgetRelevant() {
		return budgetRelevant;
	}

	public void setBudgetRelevant(boolean budgetRelevant) {
		this.budgetRelevant = budgetRelevant;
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

	public String getEanNumber() {
		return eanNumber;
	}

	public void setEanNumber(String eanNumber) {
		this.eanNumber = eanNumber;
	}

	/**
	 * @return true when the cost center has special charges of its own (COSTCENTERSPECIALCHARGE)
	 *         rather than those of the customer
	 */
	public boolean isSpecificSpecialCharge() {
		return specificSpecialCharge;
	}

	public void setSpecificSpecialCharge(boolean specificSpecialCharge) {
		this.specificSpecialCharge = specificSpecialCharge;
	}

	public CostCenterGroup getCostCenterGroup() {
		return costCenterGroup;
	}

	public void setCostCenterGroup(CostCenterGroup costCenterGroup) {
		this.costCenterGroup = costCenterGroup;
	}

	public Address getInvoiceAddress() {
		return invoiceAddress;
	}

	public void setInvoiceAddress(Address invoiceAddress) {
		this.invoiceAddress = invoiceAddress;
	}

	public ContactPerson getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(ContactPerson contactPerson) {
		this.contactPerson = contactPerson;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// instanceof also accepts subclasses of CostCenter, and it is false for null, so
		// equals(null) returns false without a null check.
		if (!(other instanceof CostCenter)) {
			return false;
		}
		// Only the IDs count. For example, new CostCenter(7) equals a loaded cost center with ID 7
		// and code "A", even though its own code is null.
		return getID() == ((CostCenter) other).getID();
	}

	@Override
	public int hashCode() {
		// Long.hashCode folds the 64-bit ID into an int, so equal IDs always give equal hashes, as
		// equals requires. A small ID such as 5 hashes to 5.
		return Long.hashCode(getID());
	}

	@Override
	public String toString() {
		// String concatenation prints a null code as "cost center null" instead of throwing.
		return "cost center " + code;
	}
}
