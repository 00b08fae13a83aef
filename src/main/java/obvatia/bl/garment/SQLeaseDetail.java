/*
 * Links one unique item to a status quo lease line through the sqLease field and records that
 * item's residual value; a new detail starts with both references null and a residual value of 0.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.scan.UniqueItem;

/**
 * One leased garment of a status quo lease line: the unique item and its residual value at the
 * status quo.
 */
public class SQLeaseDetail extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private SQLease sqLease;

	private UniqueItem uniqueItem;

	/**
	 * Held per item, so each detail of a lease line carries its own value; this class does not add
	 * them up into the lease line.
	 */
	private double residualValue;

	public SQLeaseDetail() {
		this(-1L);
	}

	public SQLeaseDetail(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sqLease = null;
		uniqueItem = null;
		residualValue = 0;
	}

	public SQLease getSQLease() {
		return sqLease;
	}

	public void setSQLease(SQLease sqLease) {
		this.sqLease = sqLease;
	}

	public UniqueItem getUniqueItem() {
		return uniqueItem;
	}

	public void setUniqueItem(UniqueItem uniqueItem) {
		this.uniqueItem = uniqueItem;
	}

	public double getResidualValue() {
		return residualValue;
	}

	public void setResidualValue(double residualValue) {
		this.residualValue = residualValue;
	}
}
