package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A line of a pick list: the quantity of a stock reservation per grade to pick, of a stock type (1
 * non-unique items, 2 and 3 unique items), the quantity picked, whether the picking of the line is
 * confirmed completely and whether it may be picked with a difference.
 */
public class PickListLine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private PickList pickList;

	private long lineNumber;

	/**
	 * The stock reservation per grade the line picks for; null until set.
	 */
	private StockReservationPerGrade stockReservationPerGrade;

	/**
	 * 1 for non-unique items, 2 and 3 for unique items; 0 on a new line.
	 */
	private int stockType;

	private int qtyToPick;

	/**
	 * Kept apart from qtyToPick, so a shortfall shows as their difference: 10 to pick and 7 picked
	 * leaves 3.
	 */
	private int qtyPicked;

	/**
	 * Whether the picking of the line is confirmed completely; false on a new line.
	 */
	private boolean confirmedCompletely;

	/**
	 * Whether the line may be picked with a difference between the quantity to pick and the
	 * quantity picked.
	 */
	private boolean pickWithDiff;

	public PickListLine() {
		super();
		fillDefaultValues();
	}

	public PickListLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		pickList = null;
		lineNumber = 0;
		stockReservationPerGrade = null;
		stockType = 0;
		qtyToPick = 0;
		qtyPicked = 0;
		confirmedCompletely = false;
		pickWithDiff = false;
	}

	public PickList getPickList() {
		return pickList;
	}

	public void setPickList(PickList pickList) {
		this.pickList = pickList;
	}

	public long getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(long lineNumber) {
		this.lineNumber = lineNumber;
	}

	public StockReservationPerGrade getStockReservationPerGrade() {
		return stockReservationPerGrade;
	}

	public void setStockReservationPerGrade(StockReservationPerGrade stockReservationPerGrade) {
		this.stockReservationPerGrade = stockReservationPerGrade;
	}

	public int getStockType() {
		return stockType;
	}

	public void setStockType(int stockType) {
		this.stockType = stockType;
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

	public boolean isConfirmedCompletely() {
		return confirmedCompletely;
	}

	public void setConfirmedCompletely(boolean confirmedCompletely) {
		this.confirmedCompletely = confirmedCompletely;
	}

	public boolean isPickWithDiff() {
		return pickWithDiff;
	}

	public void setPickWithDiff(boolean pickWithDiff) {
		this.pickWithDiff = pickWithDiff;
	}
}
