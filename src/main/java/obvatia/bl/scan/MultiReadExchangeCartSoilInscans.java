/*
 * Holds one product line of a soiled cart inscan as a persistent bean, identified by product, size
 * definition and finishing method, with the count read. Its only constructor runs
 * fillDefaultValues, so the three references start as null and the count starts at 0.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A product of an exchange cart read soiled in a multi-read batch, with the number read.
 */
public class MultiReadExchangeCartSoilInscans extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * Unlike the clean-return line, this class has no par and no unique-coding flag, only the
	 * number read.
	 */
	private int scanned;

	public MultiReadExchangeCartSoilInscans() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		scanned = 0;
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

	public int getScanned() {
		return scanned;
	}

	public void setScanned(int scanned) {
		this.scanned = scanned;
	}
}
