/*
 * Links a customer of a contract to one brand of that contract for a period. It keeps the brand as
 * a numeric ID and the customer and contract as object references. The constructors run
 * PersistentObject's constructor and then fillDefaultValues, so the brand ID starts at -1 and
 * every reference starts null.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;

/**
 * A customer of a contract linked to a brand of the contract, with the period the customer is on
 * the contract.
 */
public class ContractCustomerBrand extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the ID of the contract brand is held, not the brand object. It is -1 until a brand is
	 * set.
	 */
	private long contractBrandID;
	private Customer customer;
	/**
	 * Both period dates start null. The setters keep the given Date reference without copying it.
	 */
	private Date startDateCustomerContract;
	private Date endDateCustomerContract;
	/**
	 * A reference to the contract itself, kept apart from contractBrandID and not checked against
	 * it.
	 */
	private Contract contract;

	public ContractCustomerBrand() {
		super();
		fillDefaultValues();
	}

	public ContractCustomerBrand(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contractBrandID = -1;
		customer = null;
		startDateCustomerContract = null;
		endDateCustomerContract = null;
		contract = null;
	}

	public long getContractBrandID() {
		return contractBrandID;
	}

	public void setContractBrandID(long contractBrandID) {
		this.contractBrandID = contractBrandID;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Date getStartDateCustomerContract() {
		return startDateCustomerContract;
	}

	public void setStartDateCustomerContract(Date startDateCustomerContract) {
		this.startDateCustomerContract = startDateCustomerContract;
	}

	public Date getEndDateCustomerContract() {
		return endDateCustomerContract;
	}

	public void setEndDateCustomerContract(Date endDateCustomerContract) {
		this.endDateCustomerContract = endDateCustomerContract;
	}

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}
}
