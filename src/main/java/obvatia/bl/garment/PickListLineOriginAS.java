/*
 * Records one order line that a pick list line for active stock serves, pointing back to its
 * PickListLineAS. It names the base line by table name, type and ID rather than by object. Unlike
 * PickListLineOrigin it does not implement IPOChild and has no cancelled or derived quantities.
 * Both constructors reset all fields through fillDefaultValues.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * The order line that a line of a pick list for active stock picks for: the base line by its
 * table, type and ID, with the quantities to pick, picked and issued.
 */
public class PickListLineOriginAS extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private PickListLineAS pickListLineAS;

	private int baseLineType;

	/**
	 * The ID of the base line in the table named by baseLineTable. It is 0 until set, so the table
	 * name and this ID must both be set to identify the line.
	 */
	private long baseLineTableLink;

	private String baseLineTable;

	private int qtyToPick;

	private int qtyPicked;

	/**
	 * Kept apart from qtyPicked, so issuing is recorded separately from picking.
	 */
	private int qtyIssued;

	public PickListLineOriginAS() {
		super();
		fillDefaultValues();
	}

	public PickListLineOriginAS(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		pickListLineAS = null;
		baseLineType = 0;
		baseLineTableLink = 0;
		baseLineTable = null;
		qtyToPick = 0;
		qtyPicked = 0;
		qtyIssued = 0;
	}

	public PickListLineAS getPickListLineAS() {
		return pickListLineAS;
	}

	public void setPickListLineAS(PickListLineAS pickListLineAS) {
		this.pickListLineAS = pickListLineAS;
	}

	public int getBaseLineType() {
		return baseLineType;
	}

	public void setBaseLineType(int baseLineType) {
		this.baseLineType = baseLineType;
	}

	public long getBaseLineTableLink() {
		return baseLineTableLink;
	}

	public void setBaseLineTableLink(long baseLineTableLink) {
		this.baseLineTableLink = baseLineTableLink;
	}

	public String getBaseLineTable() {
		return baseLineTable;
	}

	public void setBaseLineTable(String baseLineTable) {
		this.baseLineTable = baseLineTable;
	}

	public int getQtyToPick() {
		return qtyToPick;
	}

	public void setQtyToPick(int qtyToPick) {
		this.qtyToPick = qtyToPick;
	}

	public int getQtyPicked() {
		return qtyPicked;
	}

	public void setQtyPicked(int qtyPicked) {
		this.qtyPicked = qtyPicked;
	}

	public int getQtyIssued() {
		return qtyIssued;
	}

	public void setQtyIssued(int qtyIssued) {
		this.qtyIssued = qtyIssued;
	}
}
