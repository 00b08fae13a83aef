package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * The order in which a pick list visits the stock room locations when it is picked: the pick list,
 * a location and its place in the walk (1 is visited first).
 */
public class PickListPickingSequence extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The pick list and location the place belongs to; both null until set.
	 */
	private PickList pickList;

	private StockRoomLocation stockRoomLocation;

	/**
	 * The place of the location in the walk; 1 is visited first, 0 until set.
	 */
	private int sequenceNumber;

	public PickListPickingSequence() {
		// Passes -1 as the ID to the other constructor, so a new sequence starts with ID -1 and
		// default values.
		this(-1L);
	}

	public PickListPickingSequence(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		pickList = null;
		stockRoomLocation = null;
		sequenceNumber = 0;
	}

	public PickList getPickList() {
		return pickList;
	}

	public void setPickList(PickList pickList) {
		this.pickList = pickList;
	}

	public StockRoomLocation getStockRoomLocation() {
		return stockRoomLocation;
	}

	public void setStockRoomLocation(StockRoomLocation stockRoomLocation) {
		this.stockRoomLocation = stockRoomLocation;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
}
