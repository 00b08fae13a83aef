/*
 * A persistent comment record holding the whole Contract, an integer comment type, a start date,
 * an end date and the text; unlike the brand and amendment rows, it does not implement IPOChild.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A comment of a given type printed on the invoices of a contract during a period.
 */
public class ContractBillingComments extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Contract contract;
	/**
	 * The type is a plain int that starts at 0, and the class accepts any value.
	 */
	private int type;
	/**
	 * The start and end dates begin as null and their order is not checked, so an open or reversed
	 * period can be stored.
	 */
	private Date startDate;
	private Date endDate;
	private String description;

	public ContractBillingComments() {
		super();
		fillDefaultValues();
	}

	public ContractBillingComments(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contract = null;
		type = 0;
		startDate = null;
		endDate = null;
		description = null;
	}

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
