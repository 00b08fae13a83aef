/*
 * Holds one dated price of a label layout as a child of that layout; being an IPOPrice, it can be
 * passed to LabelLayout.setActualPrice, which casts it back to this type.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The price of a label layout from a start date on.
 */
public class LabelLayoutPrice extends PersistentObject implements IPOChild, IPOPrice {

	private static final long serialVersionUID = 1L;

	private LabelLayout labelLayout;

	private double price;

	/**
	 * Date of the SQL layer; null until set.
	 */
	private Date startDate;

	public LabelLayoutPrice() {
		super();
		fillDefaultValues();
	}

	public LabelLayoutPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		labelLayout = null;
		price = 0;
		startDate = null;
	}

	public LabelLayout getLabelLayout() {
		return labelLayout;
	}

	public void setLabelLayout(LabelLayout labelLayout) {
		this.labelLayout = labelLayout;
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

	@Override
	public String toString() {
		// String concatenation prints an unset date as null, e.g. "label layout price from null:
		// 0.0".
		return "label layout price from " + startDate + ": " + price;
	}
}
