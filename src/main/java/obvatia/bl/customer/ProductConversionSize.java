/*
 * Holds one pair of sizes belonging to a product conversion, with all three references null until
 * the setters fill them. Both constructors end in fillDefaultValues, and toString prints -1 for
 * any reference that is still missing.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.SizeDefinition;

/**
 * A pair of sizes of a product conversion: garments of the source size are converted to the
 * destination size of the destination product.
 */
public class ProductConversionSize extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private ProductConversion productConversion;
	private SizeDefinition sourceSize;
	private SizeDefinition destinationSize;

	public ProductConversionSize() {
		// Passes ID -1 so that the no-argument constructor takes the same default-filling path as
		// the other constructor.
		this(-1L);
	}

	public ProductConversionSize(long ID) {
		super(ID);
		// Called after the superclass constructor, so every new instance starts with null
		// conversion and sizes.
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productConversion = null;
		sourceSize = null;
		destinationSize = null;
	}

	public ProductConversion getProductConversion() {
		return productConversion;
	}

	public void setProductConversion(ProductConversion productConversion) {
		this.productConversion = productConversion;
	}

	public SizeDefinition getSourceSize() {
		return sourceSize;
	}

	public void setSourceSize(SizeDefinition sourceSize) {
		this.sourceSize = sourceSize;
	}

	public SizeDefinition getDestinationSize() {
		return destinationSize;
	}

	public void setDestinationSize(SizeDefinition destinationSize) {
		this.destinationSize = destinationSize;
	}

	@Override
	public String toString() {
		// Missing references print as -1 instead of failing; for example, pair 7 with no
		// conversion, source size 4 and no destination prints "ProductConversionSize 7 (conversion
		// -1, size 4 -> -1)".
		return "ProductConversionSize " + getID() + " (conversion " + (productConversion != null ? productConversion.getID() : -1) + ", size "
				+ (sourceSize != null ? sourceSize.getID() : -1) + " -> " + (destinationSize != null ? destinationSize.getID() : -1) + ")";
	}
}
