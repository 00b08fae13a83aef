package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.scan.UniqueItem;

import java.sql.Date;

/**
 * A period in which no rent is charged for a garment, from a start date up to and including an end
 * date (none: open ended).
 */
public class TemporaryGarmentRentStop extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private UniqueItem garment;

	/**
	 * Null by default; nothing here checks that it lies before endDate.
	 */
	private Date startDate;

	/**
	 * Inclusive: a stop from day 1 to day 10 spares ten days of rent. Null leaves the stop open
	 * ended.
	 */
	private Date endDate;

	public TemporaryGarmentRentStop() {
		this(-1L);
	}

	public TemporaryGarmentRentStop(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		garment = null;
		startDate = null;
		endDate = null;
	}

	public UniqueItem getGarment() {
		return garment;
	}

	public void setGarment(UniqueItem garment) {
		this.garment = garment;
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
}
