/*
 * Carries a contract customer for listings. It pairs the customer with the contract code and the
 * period instead of with the full Contract. The constructors run PersistentObject's constructor
 * and then fillDefaultValues, leaving every field null.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;

/**
 * A customer on a contract (keyed by the contract customer ID) as overlap and usage checks list it.
 */
public class ContractCustomerDTO extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;
	/**
	 * Only the contract's code, held as text, so a list can show it without loading the Contract.
	 */
	private String contractCode;
	private Date startDate;
	private Date endDate;

	public ContractCustomerDTO() {
		super();
		fillDefaultValues();
	}

	public ContractCustomerDTO(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Sets all four fields to null. The dates stay null until a setter fills them.
	 */
	@Override
	public void fillDefaultValues() {
		customer = null;
		contractCode = null;
		startDate = null;
		endDate = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getContractCode() {
		return contractCode;
	}

	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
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
}
