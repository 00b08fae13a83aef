/*
 * Links one supplier product, held only by its numeric ID, to a product and a size definition as a
 * persistent child row. The ID constructor calls fillDefaultValues, which leaves supplierProductID
 * at -1 and both references null until the setters fill them.
 */
package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A product size that a supplier product supplies (row of PRODUCTSIZEPERSUPPRODUCT), child of the
 * supplier product.
 */
public class ProductSizePerSupProduct extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * A plain long rather than an object reference. Its default after fillDefaultValues is -1.
	 */
	private long supplierProductID;
	private Product product;
	private SizeDefinition sizeDefinition;

	public ProductSizePerSupProduct() {
		this(-1L);
	}

	public ProductSizePerSupProduct(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		supplierProductID = -1;
		product = null;
		sizeDefinition = null;
	}

	public long getSupplierProductID() {
		return supplierProductID;
	}

	public void setSupplierProductID(long supplierProductID) {
		this.supplierProductID = supplierProductID;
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
