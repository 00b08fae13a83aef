/*
 * Holds a bundle as plain fields with getters and setters: its code, the product, size definition
 * and finishing method it packs, and the piece count. fillDefaultValues, run by both constructors,
 * sets every reference to null and the count to 0.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A bundle of a product: the product in a size and finishing method, packed by a number of pieces
 * under its own code.
 */
public class BundleProduct extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private Product product;

	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * The number of pieces per bundle; it starts at 0, and the setter takes any int, zero or
	 * negative included.
	 */
	private int bundleSize;

	public BundleProduct() {
		this(-1L);
	}

	public BundleProduct(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		bundleSize = 0;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public int getBundleSize() {
		return bundleSize;
	}

	public void setBundleSize(int bundleSize) {
		this.bundleSize = bundleSize;
	}
}
