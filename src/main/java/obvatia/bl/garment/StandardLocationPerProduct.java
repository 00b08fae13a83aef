/*
 * Describes one standard stock room location of a product as a mutable record, optionally narrowed
 * to a quality grade and a customer, with a truck load and a list of per-size child rows. The
 * definePerSize flag and the child list are separate fields that this class never ties together,
 * so callers decide which truck load applies. Both constructors reach fillDefaultValues, which
 * leaves the child list null rather than empty and the definition active.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;

import java.util.List;

/**
 * A stock room location that is a standard location of a product: for a quality grade (any when
 * none), for the stock of a customer (customer related or owned) or general stock, per size when
 * definePerSize, with the standard truck load; an inactive definition is not used.
 */
public class StandardLocationPerProduct extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private StockRoomLocation stockRoomLocation;

	private Product product;

	private QualityGrade qualityGrade;

	/**
	 * Customer and customerOwned are set independently; nothing here keeps customerOwned false
	 * when customer is null.
	 */
	private Customer customer;

	private boolean customerOwned;

	private boolean definePerSize;

	private boolean active;

	private int standardTruckLoad;

	/**
	 * The getter hands back the stored list itself, so a caller that adds to or removes from it
	 * changes this object's children directly.
	 */
	private List<StandardLocationPerSize> standardLocationPerSizes;

	public StandardLocationPerProduct() {
		// Passes -1 as the ID, then relies on the other constructor to fill defaults.
		this(-1L);
	}

	public StandardLocationPerProduct(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stockRoomLocation = null;
		product = null;
		qualityGrade = null;
		customer = null;
		customerOwned = false;
		definePerSize = false;
		// Active defaults to true, unlike the other flags, so a new definition is in use until it
		// is switched off.
		active = true;
		standardTruckLoad = 0;
		// Null, not an empty list: code that iterates the children of a new or reset definition
		// must check for null first.
		standardLocationPerSizes = null;
	}

	public StockRoomLocation getStockRoomLocation() {
		return stockRoomLocation;
	}

	public void setStockRoomLocation(StockRoomLocation stockRoomLocation) {
		this.stockRoomLocation = stockRoomLocation;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public QualityGrade getQualityGrade() {
		return qualityGrade;
	}

	public void setQualityGrade(QualityGrade qualityGrade) {
		this.qualityGrade = qualityGrade;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public boolean isCustomerOwned() {
		return customerOwned;
	}

	public void setCustomerOwned(boolean customerOwned) {
		this.customerOwned = customerOwned;
	}

	public boolean isDefinePerSize() {
		return definePerSize;
	}

	public void setDefinePerSize(boolean definePerSize) {
		this.definePerSize = definePerSize;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getStandardTruckLoad() {
		return standardTruckLoad;
	}

	public void setStandardTruckLoad(int standardTruckLoad) {
		this.standardTruckLoad = standardTruckLoad;
	}

	public List<StandardLocationPerSize> getStandardLocationPerSizes() {
		return standardLocationPerSizes;
	}

	public void setStandardLocationPerSizes(List<StandardLocationPerSize> standardLocationPerSizes) {
		this.standardLocationPerSizes = standardLocationPerSizes;
	}
}
