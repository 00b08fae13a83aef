/*
 * Links one customer to one contract. It records when the customer is on the contract, the install
 * date, a purchase order text and two quantity control flags. As an IPOChild it points back to its
 * Contract through a field. The constructors run PersistentObject's constructor and then
 * fillDefaultValues, so all references start null and both flags false.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;

/**
 * A customer on a contract, with the period, installation date, purchase order and quantity control
 * of the customer on it.
 */
public class ContractCustomer extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * A direct reference to the owning contract, as opposed to the numeric IDs used by the brand
	 * and QM link classes.
	 */
	private Contract contract;
	private Customer customer;
	/**
	 * The three java.sql.Date fields start null. The setters keep the Date reference they are
	 * given, so changing that Date object later changes this object too.
	 */
	private Date startDate;
	private Date endDate;
	private Date installDate;
	private String purchaseOrder;
	/**
	 * Both quantity control flags here are per customer and default to false.
	 */
	private boolean wearerQtyControl;
	private boolean cplQtyControl;

	public ContractCustomer() {
		super();
		fillDefaultValues();
	}

	public ContractCustomer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contract = null;
		customer = null;
		startDate = null;
		endDate = null;
		installDate = null;
		purchaseOrder = null;
		wearerQtyControl = false;
		cplQtyControl = false;
	}

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getInstallDate() {
		return installDate;
	}

	public void setInstallDate(Date installDate) {
		this.installDate = installDate;
	}

	public String getPurchaseOrder() {
		return purchaseOrder;
	}

	public void setPurchaseOrder(String purchaseOrder) {
		this.purchaseOrder = purchaseOrder;
	}

	public boolean isWearerQtyControl() {
		return wearerQtyControl;
	}

	public void setWearerQtyControl(boolean wearerQtyControl) {
		this.wearerQtyControl = wearerQtyControl;
	}

	public boolean isCplQtyControl() {
		return cplQtyControl;
	}

	public void setCplQtyControl(boolean cplQtyControl) {
		this.cplQtyControl = cplQtyControl;
	}
}
