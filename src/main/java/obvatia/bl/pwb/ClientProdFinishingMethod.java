/*
 * A data record giving, for one client held by ID, the finishing method for a product and size. It
 * differs from ClientFinishingMethod by also naming the product and size, and fillDefaultValues
 * clears all four fields on construction.
 */
package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The finishing method that the items of a product and size of a client are given.
 */
public class ClientProdFinishingMethod extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The owning client, held by ID; -1 until set.
	 */
	private long clientID;
	private Product product;
	/**
	 * Null by default; this class does not require a size, so callers decide whether a null size
	 * is accepted.
	 */
	private SizeDefinition sizeDefinition;
	private FinishingMethod finishingMethod;

	public ClientProdFinishingMethod() {
		super();
		fillDefaultValues();
	}

	public ClientProdFinishingMethod(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		clientID = -1;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
	}

	public long getClientID() {
		return clientID;
	}

	public void setClientID(long clientID) {
		this.clientID = clientID;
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
}
