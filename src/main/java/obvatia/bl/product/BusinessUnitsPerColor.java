/*
 * Pairs a color, held only by its ID, with one business unit; each object stands for one pair, so
 * a color open to several units needs several of these.
 */
package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/**
 * A business unit that a color is available in (for a color available only in some).
 */
public class BusinessUnitsPerColor extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at -1 from fillDefaultValues until the owning color's ID is set.
	 */
	private long colorID;

	private BusinessUnit businessUnit;

	public BusinessUnitsPerColor() {
		this(-1L);
	}

	public BusinessUnitsPerColor(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		colorID = -1;
		businessUnit = null;
	}

	public long getColorID() {
		return colorID;
	}

	public void setColorID(long colorID) {
		this.colorID = colorID;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}
}
