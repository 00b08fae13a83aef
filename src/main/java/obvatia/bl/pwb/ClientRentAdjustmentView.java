/*
 * A data record pairing a client object with a product, size, finishing method, quantity and
 * price. Unlike ClientRentAdjustment, it holds the whole Client rather than a client ID and has no
 * adjustment date.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A rent adjustment shown with its client, for adding the clients of a customer to the rent
 * adjustments.
 */
public class ClientRentAdjustmentView extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Held as an object so the client's own details travel with the row; null until set.
	 */
	private Client client;
	private Product product;
	private SizeDefinition sizeDefinition;
	private FinishingMethod finishingMethod;
	/**
	 * Quantity and price default to 0 and are stored as given, with no check and no total computed
	 * here.
	 */
	private int quantity;
	private double price;

	public ClientRentAdjustmentView() {
		super();
		fillDefaultValues();
	}

	public ClientRentAdjustmentView(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		client = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		quantity = 0;
		price = 0;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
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

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
