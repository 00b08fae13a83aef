/*
 * The ID goes to the superclass; size and finishing method are held as objects, and the
 * quantities, packing sequence and put-up types as ints.
 */
package obvatia.dto.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.SizeDefinition;

/**
 * A product (by ID) in a size and finishing method to deliver with a consignment note, with the
 * quantities, the packing sequence, the put-up types and the custom code of the customer product
 * list.
 */
public class DTOProductForConsNote extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Held as full objects, not IDs, and null until set, so reading them before a setter runs
	 * gives null.
	 */
	private SizeDefinition sizeDefinition;

	private FinishingMethod finishingMethod;

	/**
	 * Two separate delivered counts, both plain ints with no check that they agree or are not
	 * negative.
	 */
	private int deliveredQty;

	private int deliveredCogQty;

	private int productPackingSeq;

	/**
	 * Two put-up type codes are kept side by side: the one with the plpc prefix, next to the
	 * custom code and description, and the one of the product; this class does not choose between
	 * them.
	 */
	private int plpcSpecificPutUpType;

	private int productPutUpType;

	/**
	 * Null until set, as is the description below.
	 */
	private String plpcCustomCode;

	private String plpcCustomDesc;

	/**
	 * Calls fillDefaultValues after super(ID); that method is empty, so the fields keep their Java
	 * defaults.
	 */
	public DTOProductForConsNote(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// nothing beyond the defaults of the fields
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

	public int getDeliveredQty() {
		return deliveredQty;
	}

	public void setDeliveredQty(int deliveredQty) {
		this.deliveredQty = deliveredQty;
	}

	public int getDeliveredCogQty() {
		return deliveredCogQty;
	}

	public void setDeliveredCogQty(int deliveredCogQty) {
		this.deliveredCogQty = deliveredCogQty;
	}

	public int getProductPackingSeq() {
		return productPackingSeq;
	}

	public void setProductPackingSeq(int productPackingSeq) {
		this.productPackingSeq = productPackingSeq;
	}

	public int getPlpcSpecificPutUpType() {
		return plpcSpecificPutUpType;
	}

	public void setPlpcSpecificPutUpType(int plpcSpecificPutUpType) {
		this.plpcSpecificPutUpType = plpcSpecificPutUpType;
	}

	public int getProductPutUpType() {
		return productPutUpType;
	}

	public void setProductPutUpType(int productPutUpType) {
		this.productPutUpType = productPutUpType;
	}

	public String getPlpcCustomCode() {
		return plpcCustomCode;
	}

	public void setPlpcCustomCode(String plpcCustomCode) {
		this.plpcCustomCode = plpcCustomCode;
	}

	public String getPlpcCustomDesc() {
		return plpcCustomDesc;
	}

	public void setPlpcCustomDesc(String plpcCustomDesc) {
		this.plpcCustomDesc = plpcCustomDesc;
	}
}
