package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * What a stock room does when an item is out of stock: for an out-of-stock action, whether the
 * stock room takes it and the restriction that applies to it there.
 */
public class StockroomOOSActions extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StockRoom stockRoom;

	private OOSAction oosAction;

	/**
	 * The restriction is held apart from active; an inactive row may still carry one.
	 */
	private OOSRestriction oosRestriction;

	private boolean active;

	public StockroomOOSActions() {
		this(-1L);
	}

	public StockroomOOSActions(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stockRoom = null;
		oosAction = null;
		oosRestriction = null;
		// A new row starts inactive, so the stock room does not take the action until active is
		// set to true.
		active = false;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public OOSAction getOosAction() {
		return oosAction;
	}

	public void setOosAction(OOSAction oosAction) {
		this.oosAction = oosAction;
	}

	public OOSRestriction getOosRestriction() {
		return oosRestriction;
	}

	public void setOosRestriction(OOSRestriction oosRestriction) {
		this.oosRestriction = oosRestriction;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
