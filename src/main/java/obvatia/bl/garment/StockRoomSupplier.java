/*
 * Links a stock room to a supplier it buys from, with the buyer code the stock room uses with that
 * supplier. The class only holds data: its constructors set the ID, -1 when none is given, and set
 * all three fields to null.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Supplier;

/**
 * A supplier that a stock room buys from, with the buyer code the stock room has with it.
 */
public class StockRoomSupplier extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StockRoom stockroom;

	private Supplier supplier;

	private String buyercode;

	public StockRoomSupplier() {
		this(-1L);
	}

	public StockRoomSupplier(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stockroom = null;
		supplier = null;
		buyercode = null;
	}

	public StockRoom getStockroom() {
		return stockroom;
	}

	public void setStockroom(StockRoom stockroom) {
		this.stockroom = stockroom;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	public String getBuyercode() {
		return buyercode;
	}

	public void setBuyercode(String buyercode) {
		this.buyercode = buyercode;
	}
}
