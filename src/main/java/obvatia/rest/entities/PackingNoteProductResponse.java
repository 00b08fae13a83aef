/*
 * Returns a product, size definition and finishing method with a type code and a bundle quantity,
 * as a serializable mutable bean; unlike the packing note resources, it does not extend
 * PersistentResource.
 */
package obvatia.rest.entities;

import java.io.Serializable;

public class PackingNoteProductResponse implements Serializable {

	private ProductResource product;
	
	private SizeDefinitionResource sizeDefinition;
	
	private FinishingMethodResource finishingMethod;
	
	/**
	 * type is a raw int with no mapping in this class; an unset value reads 0, as does an unset
	 * bundleQty.
	 */
	private int type;
	
	private int bundleQty;
	
	public PackingNoteProductResponse() {
	}

	public ProductResource getProduct() {
		return product;
	}

	public void setProduct(ProductResource product) {
		this.product = product;
	}

	public SizeDefinitionResource getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinitionResource sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public FinishingMethodResource getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethodResource finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBundleQty() {
		return bundleQty;
	}

	public void setBundleQty(int bundleQty) {
		this.bundleQty = bundleQty;
	}
	
}
