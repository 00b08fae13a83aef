/*
 * Holds the price of one emblem template line from a start date. Several objects for the same line
 * can record the price at different dates. The no-arg constructor calls this(-1L), and both paths
 * end in fillDefaultValues.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The price of an emblem template line of a contract from its start date on.
 */
public class ContractEmbTempLinePrice extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ContractEmbTempLine contractEmbTempLine;

	/**
	 * Defaults to 0. The setter stores any double without a check.
	 */
	private double price;

	private Date startDate;

	/**
	 * Delegates with ID -1 so the defaults are applied in one place.
	 */
	public ContractEmbTempLinePrice() {
		this(-1L);
	}

	public ContractEmbTempLinePrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contractEmbTempLine = null;
		price = 0;
		startDate = null;
	}

	public ContractEmbTempLine getContractEmbTempLine() {
		return contractEmbTempLine;
	}

	public void setContractEmbTempLine(ContractEmbTempLine contractEmbTempLine) {
		this.contractEmbTempLine = contractEmbTempLine;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
}
