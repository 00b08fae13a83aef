package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.PackingNoteLine;

/**
 * The order line that a line of a pick list picks for: the base line (a work order line, or a
 * packing note line of base line type 90) by its table, type and ID, with the quantities to pick,
 * picked, cancelled (for the order and for the pick list) and issued. The pending and completed
 * quantities and the largest quantity allowed to issue are worked out when the origins are read for
 * issuing.
 */
public class PickListLineOrigin extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private PickListLine pickListLine;

	/**
	 * Type 90 marks a packing note line as base line; otherwise the base line is a work order
	 * line.
	 */
	private int baseLineType;

	/**
	 * The base line is named by table and ID, so it is known without loading workOrderLine or
	 * packingNoteLine.
	 */
	private long baseLineTableLink;

	private String baseLineTable;

	private int qtyToPick;

	private int qtyPicked;

	private int qtyCancelled;

	/**
	 * qtyCancelled is cancelled for the order, qtyCancelledPl for the pick list; the two are held
	 * apart.
	 */
	private int qtyCancelledPl;

	private int qtyIssued;

	/**
	 * pendingQty, qtyCompleted and maxQtyAllowed are worked out when the origins are read for
	 * issuing, and stay 0 on an origin not read that way.
	 */
	private int pendingQty;

	private int qtyCompleted;

	private int maxQtyAllowed;

	/**
	 * The base line as an object, a work order line or a packing note line by the base line type;
	 * null until loaded.
	 */
	private WorkOrderLine workOrderLine;

	private PackingNoteLine packingNoteLine;

	public PickListLineOrigin() {
		super();
		fillDefaultValues();
	}

	public PickListLineOrigin(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		pickListLine = null;
		baseLineType = 0;
		baseLineTableLink = 0;
		baseLineTable = null;
		qtyToPick = 0;
		qtyPicked = 0;
		qtyCancelled = 0;
		qtyCancelledPl = 0;
		qtyIssued = 0;
		pendingQty = 0;
		qtyCompleted = 0;
		maxQtyAllowed = 0;
		workOrderLine = null;
		packingNoteLine = null;
	}

	public PickListLine getPickListLine() {
		return pickListLine;
	}

	public void setPickListLine(PickListLine pickListLine) {
		this.pickListLine = pickListLine;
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

	public int getQtyCancelled() {
		return qtyCancelled;
	}

	public void setQtyCancelled(int qtyCancelled) {
		this.qtyCancelled = qtyCancelled;
	}

	public int getQtyCancelledPl() {
		return qtyCancelledPl;
	}

	public void setQtyCancelledPl(int qtyCancelledPl) {
		this.qtyCancelledPl = qtyCancelledPl;
	}

	public int getQtyIssued() {
		return qtyIssued;
	}

	public void setQtyIssued(int qtyIssued) {
		this.qtyIssued = qtyIssued;
	}

	public int getPendingQty() {
		return pendingQty;
	}

	public void setPendingQty(int pendingQty) {
		this.pendingQty = pendingQty;
	}

	public int getQtyCompleted() {
		return qtyCompleted;
	}

	public void setQtyCompleted(int qtyCompleted) {
		this.qtyCompleted = qtyCompleted;
	}

	public int getMaxQtyAllowed() {
		return maxQtyAllowed;
	}

	public void setMaxQtyAllowed(int maxQtyAllowed) {
		this.maxQtyAllowed = maxQtyAllowed;
	}

	public WorkOrderLine getWorkOrderLine() {
		return workOrderLine;
	}

	public void setWorkOrderLine(WorkOrderLine workOrderLine) {
		this.workOrderLine = workOrderLine;
	}

	public PackingNoteLine getPackingNoteLine() {
		return packingNoteLine;
	}

	public void setPackingNoteLine(PackingNoteLine packingNoteLine) {
		this.packingNoteLine = packingNoteLine;
	}

	/**
	 * Sets the ID of the origin, as read with its columns.
	 */
	public void setPickListLineOriginId(long pickListLineOriginId) {
		// Lets the ID be filled like the other columns; it sets the record ID, not a field of its
		// own.
		setID(pickListLineOriginId);
	}

	@Override
	public String toString() {
		// A missing pick list line prints as -1, an unset base line table as null.
		return getID() + " of pick list line " + (pickListLine != null ? pickListLine.getID() : -1) + " for " + baseLineTable + " " + baseLineTableLink + ": to pick "
				+ qtyToPick + ", picked " + qtyPicked + ", issued " + qtyIssued;
	}
}
