/*
 * Links a customer of a contract to a quality-management group of that contract for a period. It
 * holds the group both as an ID and as a code, and the customer and contract as references. The
 * constructors run PersistentObject's constructor and then fillDefaultValues, so the ID is -1 and
 * the other fields are null.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;

/**
 * A customer of a contract linked to a quality-management group of the contract, with the period
 * the customer is on the contract.
 */
public class ContractCustomerQM extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The ID of the quality-management group. It is -1 until set.
	 */
	private long contractQMID;
	/**
	 * The group's code is kept next to its ID. The class does not keep the two in step, so a
	 * caller that changes one must set the other.
	 */
	private String contractQMCode;
	private Customer customer;
	/**
	 * Both period dates start null, and the setters keep the given Date reference.
	 */
	private Date startDateCustomerContract;
	private Date endDateCustomerContract;
	/**
	 * A reference to the contract, set apart from contractQMID and not checked against it.
	 */
	private Contract contract;

	public ContractCustomerQM() {
		super();
		fillDefaultValues();
	}

	public ContractCustomerQM(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contractQMID = -1;
		contractQMCode = null;
		customer = null;
		startDateCustomerContract = null;
		endDateCustomerContract = null;
		contract = null;
	}

	public long getContractQMID() {
		return contractQMID;
	}

	public void setContractQMID(long contractQMID) {
		this.contractQMID = contractQMID;
	}

	public String getContractQMCode() {
		return contractQMCode;
	}

	public void setContractQMCode(String contractQMCode) {
		this.contractQMCode = contractQMCode;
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
