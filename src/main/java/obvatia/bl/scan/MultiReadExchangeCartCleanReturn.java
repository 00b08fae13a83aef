/*
 * Holds one product line of a cart's clean return as a persistent bean: the product with its size
 * and finishing method, the par, the count read and a unique-coding flag. Its no-argument
 * constructor calls fillDefaultValues. That sets the three objects to null, both counts to 0 and
 * the flag to false.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A product of an exchange cart returned clean, as a multi-read batch read it: the par quantity of
 * the cart, the number read and whether the product is coded uniquely.
 */
public class MultiReadExchangeCartCleanReturn extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * par and scanned are independent ints and the bean computes no difference; for par 10 and
	 * scanned 7, the caller must work out the 3 short.
	 */
	private int par;

	private int scanned;

	private boolean codeUniquely;

	public MultiReadExchangeCartCleanReturn() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		par = 0;
		scanned = 0;
		codeUniquely = false;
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

	public int getPar() {
		return par;
	}

	public void setPar(int par) {
		this.par = par;
	}

	public int getScanned() {
		return scanned;
	}

	public void setScanned(int scanned) {
		this.scanned = scanned;
	}

	public boolean isCodeUniquely() {
		return codeUniquely;
	}

	public void setCodeUniquely(boolean codeUniquely) {
		this.codeUniquely = codeUniquely;
	}
}
