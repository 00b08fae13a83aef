/*
 * Holds, as a persistent record, the link of one product and one stock type to a ledger account
 * type and the ledger account used for it. The fields are filled through setters. Both
 * constructors reset them with fillDefaultValues, which leaves every reference null and allTypes
 * an empty list.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StockType;
import obvatia.bl.product.Product;

import java.util.ArrayList;

/**
 * The ledger account of a product for one stock type and ledger account type
 * (LEDGERACCNTSPERPRODUCT); read per stock type it also holds all account types of the product.
 */
public class LedgerAccountsPerProduct extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Product product;

	private StockType stockType;

	private LedgerAccountType ledgerAccntType;

	private LedgerAccount ledgerAccnts;

	/**
	 * Raw list with no element type. It starts empty rather than null, but setAllTypes can replace
	 * it with any list, null included.
	 */
	private ArrayList allTypes;

	public LedgerAccountsPerProduct() {
		super();
		fillDefaultValues();
	}

	public LedgerAccountsPerProduct(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		product = null;
		stockType = null;
		ledgerAccntType = null;
		ledgerAccnts = null;
		allTypes = new ArrayList();
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public StockType getStockType() {
		return stockType;
	}

	public void setStockType(StockType stockType) {
		this.stockType = stockType;
	}

	public LedgerAccountType getLedgerAccntType() {
		return ledgerAccntType;
	}

	public void setLedgerAccntType(LedgerAccountType ledgerAccntType) {
		this.ledgerAccntType = ledgerAccntType;
	}

	public LedgerAccount getLedgerAccnts() {
		return ledgerAccnts;
	}

	public void setLedgerAccnts(LedgerAccount ledgerAccnts) {
		this.ledgerAccnts = ledgerAccnts;
	}

	/**
	 * Returns the field itself, so adding to the returned list changes this object's own list.
	 */
	public ArrayList getAllTypes() {
		return allTypes;
	}

	public void setAllTypes(ArrayList allTypes) {
		this.allTypes = allTypes;
	}
}
