package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A product in a size that a stock room (such as the stock of a truck) carries, with the quantity
 * it is to hold; the internal supply chain of the product can be defined for it.
 */
public class StockRoomProduct extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StockRoom stockRoom;

	private Product product;

	private SizeDefinition sizeDefinition;

	/**
	 * The quantity the stock room is to hold of the product in the size; 0 until it is set.
	 */
	private int quantity;

	public StockRoomProduct() {
		// An ID of -1 marks an object not yet stored; fillDefaultValues then gives every field its
		// default.
		this(-1L);
	}

	public StockRoomProduct(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stockRoom = null;
		product = null;
		sizeDefinition = null;
		quantity = 0;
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
}
