/*
 * Links an aggregated supplier product size to one product size of the laundry. That product size
 * is given as a product and size definition pair rather than as a ProductSize object.
 */
package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A product size of the laundry that an aggregated supplier product size supplies (row of
 * PRODSIZEAGGSUPPLPRODSIZE, child of the supplier product size).
 */
public class ProdSizeAggSupplProdSize extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private AggSupplierProductSize aggSupplierProductSize;
	/**
	 * Product and sizeDefinition together stand for the laundry's product size, so it is the pair,
	 * not either field alone, that names it.
	 */
	private Product product;
	private SizeDefinition sizeDefinition;

	public ProdSizeAggSupplProdSize() {
		this(-1L);
	}

	public ProdSizeAggSupplProdSize(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// All three references start null until they are set.
		aggSupplierProductSize = null;
		product = null;
		sizeDefinition = null;
	}

	public AggSupplierProductSize getAggSupplierProductSize() {
		return aggSupplierProductSize;
	}

	public void setAggSupplierProductSize(AggSupplierProductSize aggSupplierProductSize) {
		this.aggSupplierProductSize = aggSupplierProductSize;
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
}
