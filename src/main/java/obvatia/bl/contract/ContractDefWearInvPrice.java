/*
 * Holds one default wearer inventory price of a standard inventory of a contract. The price
 * applies from a start date and the object refers back to its ContractStdInventory. It implements
 * IPOChild and IPOPrice, and the constructors run PersistentObject's constructor and then
 * fillDefaultValues.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;

import java.sql.Date;

/**
 * A default wearer inventory price of a standard inventory of a contract, valid from its start
 * date.
 */
public class ContractDefWearInvPrice extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	/**
	 * A reference to the standard inventory that owns this price. It is null until set.
	 */
	private ContractStdInventory contractStdInventory;
	/**
	 * The start date is null and the price 0 by default. The setter stores any double, including a
	 * negative one.
	 */
	private Date startDate;
	private double price;

	public ContractDefWearInvPrice() {
		super();
		fillDefaultValues();
	}

	public ContractDefWearInvPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contractStdInventory = null;
		startDate = null;
		price = 0;
	}

	public ContractStdInventory getContractStdInventory() {
		return contractStdInventory;
	}

	public void setContractStdInventory(ContractStdInventory contractStdInventory) {
		this.contractStdInventory = contractStdInventory;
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
