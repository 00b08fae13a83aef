package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.TransportArticle;

/**
 * The maximum quantity of a product size that fits in a transport article (row of
 * PRODUCTSIZETRANSPARTICLE).
 */
public class ProductSizeTransportArticle extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Product product;
	/**
	 * Narrows the maximum to one size of the product; ProductTransportArticle holds the maximum
	 * for the product as a whole.
	 */
	private SizeDefinition sizeDefinition;
	private TransportArticle transportArticle;
	/**
	 * The maximum quantity per cart; -999 when none is set, which removes the line on save.
	 */
	private int maxCartQty;

	public ProductSizeTransportArticle() {
		this(-1L);
	}

	public ProductSizeTransportArticle(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		product = null;
		sizeDefinition = null;
		transportArticle = null;
		// Starts at the "none set" marker rather than 0, so 0 stays a real maximum and a line
		// never given a quantity is removed on save.
		maxCartQty = -999;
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

	public TransportArticle getTransportArticle() {
		return transportArticle;
	}

	public void setTransportArticle(TransportArticle transportArticle) {
		this.transportArticle = transportArticle;
	}

	public int getMaxCartQty() {
		return maxCartQty;
	}

	public void setMaxCartQty(int maxCartQty) {
		this.maxCartQty = maxCartQty;
	}
}
