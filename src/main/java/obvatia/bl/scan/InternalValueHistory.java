/*
 * Stores one calculated internal value as a persistent bean keyed by garment, product type, site
 * and date, and its setters store values unchanged. Both constructors call fillDefaultValues after
 * the superclass constructor. That leaves -1 in the three IDs, a null date and a zero value.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * An internal value calculated for a garment of a product type at a site on a date.
 */
public class InternalValueHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The garment and product type IDs are int while the site ID is long, so their setters take
	 * narrower values.
	 */
	private int garmentID;

	private int productTypeID;

	private long siteID;

	private Date calculationDate;

	private double internalValue;

	public InternalValueHistory() {
		super();
		fillDefaultValues();
	}

	public InternalValueHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		garmentID = -1;
		productTypeID = -1;
		siteID = -1;
		calculationDate = null;
		internalValue = 0;
	}

	public int getGarmentID() {
		return garmentID;
	}

	public void setGarmentID(int garmentID) {
		this.garmentID = garmentID;
	}

	public int getProductTypeID() {
		return productTypeID;
	}

	public void setProductTypeID(int productTypeID) {
		this.productTypeID = productTypeID;
	}

	public long getSiteID() {
		return siteID;
	}

	public void setSiteID(long siteID) {
		this.siteID = siteID;
	}

	public Date getCalculationDate() {
		return calculationDate;
	}

	public void setCalculationDate(Date calculationDate) {
		this.calculationDate = calculationDate;
	}

	public double getInternalValue() {
		return internalValue;
	}

	public void setInternalValue(double internalValue) {
		this.internalValue = internalValue;
	}
}
