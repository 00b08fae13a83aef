/*
 * Holds one dated set of adjustment percentages for a price index, with one double for each kind
 * of price, as a child record of that index. Both constructors end in fillDefaultValues, so a new
 * row starts with null dates and every percentage at 0. getPriceIndex ties the parent to the row's
 * own ID by building a parent from that ID when none was set.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The percentages of a price index valid from one date on, per kind of price (row of
 * PRICEINDEXHISTORY, keyed by the price index, its parent, and the start date). The ID is that
 * of the price index; oldDate holds the start date the row was read with while the date is being
 * changed.
 */
public class PriceIndexHistory extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private PriceIndex priceIndex;
	private Date date;
	/**
	 * Kept apart from date and never derived from it; it stays null until a caller sets it, and
	 * fillDefaultValues clears it again.
	 */
	private Date oldDate;
	/**
	 * No percentage field has a range check, and after fillDefaultValues a value of 0 cannot be
	 * told apart from a percentage that was deliberately set to 0.
	 */
	private double percWashLog;
	private double percWashCog;
	private double percRent;
	private double percSales;
	private double percReplace;
	private double percWeight;
	private double percEmblem;
	private double percRepair;
	private double percInsurance;
	private double percSpecialCharge;
	private double percWearer;
	private double percWearerInv;
	private double percSpecialSizeCharge;

	public PriceIndexHistory() {
		this(-1L);
	}

	public PriceIndexHistory(long ID) {
		super(ID);
		// Runs after super(ID) so every field starts from the same defaults whichever constructor
		// was used; the no-argument constructor passes -1 as the ID.
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		priceIndex = null;
		date = null;
		oldDate = null;
		percWashLog = 0;
		percWashCog = 0;
		percRent = 0;
		percSales = 0;
		percReplace = 0;
		percWeight = 0;
		percEmblem = 0;
		percRepair = 0;
		percInsurance = 0;
		percSpecialCharge = 0;
		percWearer = 0;
		percWearerInv = 0;
		percSpecialSizeCharge = 0;
	}

	/**
	 * The price index of the row; without one set, a price index with the ID of the row.
	 */
	public PriceIndex getPriceIndex() {
		// The ID check means an unsaved row gets no parent: new
		// PriceIndexHistory().getPriceIndex() returns null because its ID is -1, while new
		// PriceIndexHistory(42).getPriceIndex() returns a PriceIndex with ID 42.
		if (priceIndex == null && getID() > 0) {
			// The created parent has only its defaults (null code and description, an empty
			// history list). It is cached in the field, so later calls return the same object
			// rather than a new one.
			priceIndex = new PriceIndex(getID());
		}
		return priceIndex;
	}

	public void setPriceIndex(PriceIndex priceIndex) {
		// Does not change this row's ID; setting null lets the next getPriceIndex call build a
		// parent from the ID again.
		this.priceIndex = priceIndex;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getOldDate() {
		return oldDate;
	}

	public void setOldDate(Date oldDate) {
		this.oldDate = oldDate;
	}

	public double getPercWashLog() {
		return percWashLog;
	}

	public void setPercWashLog(double percWashLog) {
		this.percWashLog = percWashLog;
	}

	public double getPercWashCog() {
		return percWashCog;
	}

	public void setPercWashCog(double percWashCog) {
		this.percWashCog = percWashCog;
	}

	public double getPercRent() {
		return percRent;
	}

	public void setPercRent(double percRent) {
		this.percRent = percRent;
	}

	public double getPercSales() {
		return percSales;
	}

	public void setPercSales(double percSales) {
		this.percSales = percSales;
	}

	public double getPercReplace() {
		return percReplace;
	}

	public void setPercReplace(double percReplace) {
		this.percReplace = percReplace;
	}

	public double getPercWeight() {
		return percWeight;
	}

	public void setPercWeight(double percWeight) {
		this.percWeight = percWeight;
	}

	public double getPercEmblem() {
		return percEmblem;
	}

	public void setPercEmblem(double percEmblem) {
		this.percEmblem = percEmblem;
	}

	public double getPercRepair() {
		return percRepair;
	}

	public void setPercRepair(double percRepair) {
		this.percRepair = percRepair;
	}

	public double getPercInsurance() {
		return percInsurance;
	}

	public void setPercInsurance(double percInsurance) {
		this.percInsurance = percInsurance;
	}

	public double getPercSpecialCharge() {
		return percSpecialCharge;
	}

	public void setPercSpecialCharge(double percSpecialCharge) {
		this.percSpecialCharge = percSpecialCharge;
	}

	public double getPercWearer() {
		return percWearer;
	}

	public void setPercWearer(double percWearer) {
		this.percWearer = percWearer;
	}

	public double getPercWearerInv() {
		return percWearerInv;
	}

	public void setPercWearerInv(double percWearerInv) {
		this.percWearerInv = percWearerInv;
	}

	public double getPercSpecialSizeCharge() {
		return percSpecialSizeCharge;
	}

	public void setPercSpecialSizeCharge(double percSpecialSizeCharge) {
		this.percSpecialSizeCharge = percSpecialSizeCharge;
	}
}
