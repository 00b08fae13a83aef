/*
 * Pairs a source finishing method with a destination finishing method as a child record of a
 * product conversion. It holds only the three object references, all null after fillDefaultValues.
 * toString prints the conversion ID and the source and destination IDs, with -1 for any reference
 * that is null.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;

/**
 * A pair of finishing methods of a product conversion: garments with the source finishing method
 * get the destination finishing method on the destination product.
 */
public class ProductConversionFM extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The parent conversion; this row does not add itself to the parent's productConversionFMs
	 * list.
	 */
	private ProductConversion productConversion;
	private FinishingMethod sourceFM;
	private FinishingMethod destinationFM;

	public ProductConversionFM() {
		this(-1L);
	}

	public ProductConversionFM(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		productConversion = null;
		sourceFM = null;
		destinationFM = null;
	}

	public ProductConversion getProductConversion() {
		return productConversion;
	}

	public void setProductConversion(ProductConversion productConversion) {
		this.productConversion = productConversion;
	}

	public FinishingMethod getSourceFM() {
		return sourceFM;
	}

	public void setSourceFM(FinishingMethod sourceFM) {
		this.sourceFM = sourceFM;
	}

	public FinishingMethod getDestinationFM() {
		return destinationFM;
	}

	public void setDestinationFM(FinishingMethod destinationFM) {
		this.destinationFM = destinationFM;
	}

	@Override
	public String toString() {
		// For example, conversion 3 with only the source method 5 set prints "ProductConversionFM
		// 0 (conversion 3, finishing method 5 -> -1)" when the row was built with ID 0.
		return "ProductConversionFM " + getID() + " (conversion " + (productConversion != null ? productConversion.getID() : -1)
				+ ", finishing method " + (sourceFM != null ? sourceFM.getID() : -1) + " -> " + (destinationFM != null ? destinationFM.getID() : -1)
				+ ")";
	}
}
