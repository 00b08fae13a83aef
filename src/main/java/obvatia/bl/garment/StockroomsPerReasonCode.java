package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A stock room that the stock transactions of a reason code may book in; one of the stock rooms of
 * a reason code can be its default.
 */
public class StockroomsPerReasonCode extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private ReasonCode reasonCode;

	private StockRoom stockRoom;

	/**
	 * Nothing in this class stops two rows of one reason code from both being marked default.
	 */
	private boolean defaultStockRoom;

	public StockroomsPerReasonCode() {
		this(-1L);
	}

	public StockroomsPerReasonCode(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		reasonCode = null;
		stockRoom = null;
		// A new row is not the default until this is set.
		defaultStockRoom = false;
	}

	public ReasonCode getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(ReasonCode reasonCode) {
		this.reasonCode = reasonCode;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public boolean isDefaultStockRoom() {
		return defaultStockRoom;
	}

	public void setDefaultStockRoom(boolean defaultStockRoom) {
		this.defaultStockRoom = defaultStockRoom;
	}
}
