/*
 * Ties a product conversion to one customer product list line and names the product that line
 * converts to. It holds only object references, all null after fillDefaultValues. toString
 * identifies the row by the conversion and list line IDs, with -1 for a null reference.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

/**
 * A line of a product conversion for one customer product list line: the product of that line is
 * converted to the destination product of the line.
 */
public class ProductConversionLine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The parent conversion; this row does not add itself to the parent's productConversionLines
	 * list.
	 */
	private ProductConversion productConversion;
	private ProductListPerCustomer productListPerCustomer;
	/**
	 * Set per line and not taken from the conversion's destinationProduct, so two lines of one
	 * conversion can name different products.
	 */
	private Product destinationProduct;

	public ProductConversionLine() {
		this(-1L);
	}

	public ProductConversionLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productConversion = null;
		productListPerCustomer = null;
		destinationProduct = null;
	}

	public ProductConversion getProductConversion() {
		return productConversion;
	}

	public void setProductConversion(ProductConversion productConversion) {
		this.productConversion = productConversion;
	}

	public ProductListPerCustomer getProductListPerCustomer() {
		return productListPerCustomer;
	}

	public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
		this.productListPerCustomer = productListPerCustomer;
	}

	public Product getDestinationProduct() {
		return destinationProduct;
	}

	public void setDestinationProduct(Product destinationProduct) {
		this.destinationProduct = destinationProduct;
	}

	@Override
	public String toString() {
		// The destination product is left out of the text; a line with no list line set prints,
		// for example, "ProductConversionLine 12 (conversion 3, product list -1)".
		return "ProductConversionLine " + getID() + " (conversion " + (productConversion != null ? productConversion.getID() : -1)
				+ ", product list " + (productListPerCustomer != null ? productListPerCustomer.getID() : -1) + ")";
	}
}
