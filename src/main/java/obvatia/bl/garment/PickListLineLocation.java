/*
 * Splits a pick list line over stockroom locations. Each record names one PickListLine and one
 * StockRoomLocation, with the quantity to pick and the quantity picked there. Besides qtyPicked it
 * keeps qtyPickedOriginal, set separately, so the two can be compared. Both constructors clear all
 * fields through fillDefaultValues.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A stockroom location that a line of a pick list is picked from: the quantity to pick there and
 * the quantity picked. The quantity picked as read is kept to see what a confirmation changes.
 */
public class PickListLineLocation extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private PickListLine pickListLine;

	private StockRoomLocation stockRoomLocation;

	private int qtyToPick;

	private int qtyPicked;

	/**
	 * Not updated by setQtyPicked, so the caller must set it to the value as read. For example,
	 * qtyPicked 5 against an original of 3 shows 2 more picked.
	 */
	private int qtyPickedOriginal;

	public PickListLineLocation() {
		super();
		fillDefaultValues();
	}

	public PickListLineLocation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		pickListLine = null;
		stockRoomLocation = null;
		qtyToPick = 0;
		qtyPicked = 0;
		qtyPickedOriginal = 0;
	}

	public PickListLine getPickListLine() {
		return pickListLine;
	}

	public void setPickListLine(PickListLine pickListLine) {
		this.pickListLine = pickListLine;
	}

	public StockRoomLocation getStockRoomLocation() {
		return stockRoomLocation;
	}

	public void setStockRoomLocation(StockRoomLocation stockRoomLocation) {
		this.stockRoomLocation = stockRoomLocation;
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

	public int getQtyPickedOriginal() {
		return qtyPickedOriginal;
	}

	public void setQtyPickedOriginal(int qtyPickedOriginal) {
		this.qtyPickedOriginal = qtyPickedOriginal;
	}

	@Override
	public String toString() {
		return "location " + (stockRoomLocation != null ? stockRoomLocation.getID() : -1) + " of pick list line " + (pickListLine != null ? pickListLine.getID() : -1)
				+ ": " + qtyPicked + " of " + qtyToPick + " picked";
	}
}
