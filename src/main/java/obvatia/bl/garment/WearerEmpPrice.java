/*
 * Holds one dated price of a wearer employment as a persistent child object. The constructors set
 * the ID, then fillDefaultValues clears the employment, start date and price, and the IPOPrice
 * members read and write those same fields.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A price agreed for one wearer employment, valid from its start date on.
 */
public class WearerEmpPrice extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private WearerEmployment wearerEmployment;

	private Date startDate;

	private double price;

	public WearerEmpPrice() {
		this(-1L);
	}

	public WearerEmpPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * The price resets to 0.0 and the start date to null, so a price that was never set reads as
	 * zero rather than as missing.
	 */
	@Override
	public void fillDefaultValues() {
		wearerEmployment = null;
		startDate = null;
		price = 0;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

	public Date getStartDate() {
		return startDate;
	}

	@Override
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	@Override
	public double getPrice() {
		return price;
	}

	@Override
	public void setPrice(double price) {
		this.price = price;
	}
}
