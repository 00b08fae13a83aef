/*
 * Holds the price of a whole emblem template from a start date. Several objects for the same
 * template can record the price at different dates. The no-arg constructor calls this(-1L), and
 * both paths end in fillDefaultValues.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The price of an emblem template of a contract from its start date on.
 */
public class ContractEmbTempPrice extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ContractEmbTemp contractEmbTemp;

	private Date startDate;

	private double price;

	/**
	 * Delegates with ID -1, so a new price has a null template, a null start date and a price of
	 * 0.
	 */
	public ContractEmbTempPrice() {
		this(-1L);
	}

	public ContractEmbTempPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contractEmbTemp = null;
		startDate = null;
		price = 0;
	}

	public ContractEmbTemp getContractEmbTemp() {
		return contractEmbTemp;
	}

	public void setContractEmbTemp(ContractEmbTemp contractEmbTemp) {
		this.contractEmbTemp = contractEmbTemp;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
