package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A stock transaction booked while the items of a pick list line were picked, with the quantity of
 * the line it covers.
 */
public class PickListStockTransaction extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private PickListLine pickListLine;

	private StockTransaction stockTransaction;

	/**
	 * Part of the pick list line's quantity that this transaction covers, 0 until set. It is a
	 * long, while purchase order line quantities are int.
	 */
	private long quantity;

	/**
	 * Like the other classes here, a record made without an ID gets -1.
	 */
	public PickListStockTransaction() {
		this(-1L);
	}

	public PickListStockTransaction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		pickListLine = null;
		stockTransaction = null;
		quantity = 0;
	}

	public PickListLine getPickListLine() {
		return pickListLine;
	}

	public void setPickListLine(PickListLine pickListLine) {
		this.pickListLine = pickListLine;
	}

	public StockTransaction getStockTransaction() {
		return stockTransaction;
	}

	public void setStockTransaction(StockTransaction stockTransaction) {
		this.stockTransaction = stockTransaction;
	}

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}
}
