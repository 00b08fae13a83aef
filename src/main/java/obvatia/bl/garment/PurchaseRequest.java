package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * A request to buy a quantity of a product in a size for a stock room, before it is ordered from a
 * supplier; its quantity is allocated to stock reservations per grade (PurchaseRequestAllocation).
 */
public class PurchaseRequest extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A request names a stock room, product and size, but no quality grade and no supplier.
	 */
	private StockRoom stockRoom;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * Total quantity requested. Its allocations are separate records with their own quantities,
	 * and nothing here makes them add up to this.
	 */
	private int quantity;

	private Date requestDate;

	public PurchaseRequest() {
		this(-1L);
	}

	public PurchaseRequest(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stockRoom = null;
		product = null;
		sizeDefinition = null;
		quantity = 0;
		requestDate = null;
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

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public Date getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(Date requestDate) {
		this.requestDate = requestDate;
	}
}
