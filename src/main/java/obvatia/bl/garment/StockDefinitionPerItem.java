/*
 * Records the stock rules for one product and size in a stock room as a mutable record: minimum
 * and maximum quantities kept apart for new and used goods, an optional customer scope and a
 * default supplier. Both constructors end in fillDefaultValues, which zeroes the quantities,
 * clears every link and marks the definition active. No setter validates its input, so consistency
 * between the fields rests with the callers.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.Supplier;

/**
 * What a stock room keeps of a product and size, for general stock or for the stock of a customer
 * (related or owned): the minimum and maximum quantities, new and used, and the default supplier
 * it is ordered from.
 */
public class StockDefinitionPerItem extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StockRoom stockRoom;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * Null customer is the general-stock case; customerOwned is a separate flag and is not cleared
	 * when the customer is removed.
	 */
	private Customer customer;

	private boolean customerOwned;

	/**
	 * Null until set, so code that orders from the default supplier must allow for a definition
	 * without one.
	 */
	private Supplier defaultSupplier;

	/**
	 * The four limits are independent longs with no check between them, so a minimum of 10 new
	 * with a maximum of 4 new is accepted as given; new and used are never summed here.
	 */
	private long minQtyNew;

	private long minQtyUsed;

	private long maxQtyNew;

	private long maxQtyUsed;

	private boolean active;

	public StockDefinitionPerItem() {
		// Passes -1 as the ID and shares the default-filling path of the other constructor.
		this(-1L);
	}

	public StockDefinitionPerItem(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets only the fields declared here, without calling the superclass version.
	 */
	@Override
	public void fillDefaultValues() {
		stockRoom = null;
		product = null;
		sizeDefinition = null;
		customer = null;
		customerOwned = false;
		defaultSupplier = null;
		minQtyNew = 0;
		minQtyUsed = 0;
		maxQtyNew = 0;
		maxQtyUsed = 0;
		// Active starts true, the only non-zero, non-null default.
		active = true;
	}

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public void setStockRoom(StockRoom stockRoom) {
		this.stockRoom = stockRoom;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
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

	public Supplier getDefaultSupplier() {
		return defaultSupplier;
	}

	public void setDefaultSupplier(Supplier defaultSupplier) {
		this.defaultSupplier = defaultSupplier;
	}

	public long getMinQtyNew() {
		return minQtyNew;
	}

	public void setMinQtyNew(long minQtyNew) {
		this.minQtyNew = minQtyNew;
	}

	public long getMinQtyUsed() {
		return minQtyUsed;
	}

	public void setMinQtyUsed(long minQtyUsed) {
		this.minQtyUsed = minQtyUsed;
	}

	public long getMaxQtyNew() {
		return maxQtyNew;
	}

	public void setMaxQtyNew(long maxQtyNew) {
		this.maxQtyNew = maxQtyNew;
	}

	public long getMaxQtyUsed() {
		return maxQtyUsed;
	}

	public void setMaxQtyUsed(long maxQtyUsed) {
		this.maxQtyUsed = maxQtyUsed;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
