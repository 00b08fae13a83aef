/*
 * Holds one default price per wearer of a contract, valid from a start date. It refers to the
 * contract by numeric ID only. The constructors run PersistentObject's constructor and then
 * fillDefaultValues.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;

import java.sql.Date;

/**
 * A default price per wearer of a contract, valid from its start date.
 */
public class ContractDefWearerPrice extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	/**
	 * The ID of the owning contract, -1 until set.
	 */
	private long contractID;
	private Date startDate;
	private double price;

	public ContractDefWearerPrice() {
		super();
		fillDefaultValues();
	}

	public ContractDefWearerPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Sets the contract ID to -1, the start date to null and the price to 0.
	 */
	@Override
	public void fillDefaultValues() {
		contractID = -1;
		startDate = null;
		price = 0;
	}

	public long getContractID() {
		return contractID;
	}

	public void setContractID(long contractID) {
		this.contractID = contractID;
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
