/*
 * Groups the resources that describe one bundled item (product group, product, size definition,
 * finishing method and compressed image) with an integer bundle size. Every field is reached only
 * through a plain getter and setter pair with no checks or derived values. A caller therefore
 * fills the object field by field and reads back exactly what it stored.
 */
package obvatia.rest.dtos;

import obvatia.rest.entities.CompressedImageResource;
import obvatia.rest.entities.FinishingMethodResource;
import obvatia.rest.entities.ProductGroupResource;
import obvatia.rest.entities.ProductResource;
import obvatia.rest.entities.SizeDefinitionResource;

import java.io.Serializable;

/**
 * Because the class is Serializable, each non-null referenced resource must also be serializable,
 * or writing the object fails at runtime.
 */
public class BundleProductDTO implements Serializable {

	private ProductGroupResource productGroup;

	private ProductResource product;

	private SizeDefinitionResource sizeDefinition;

	private FinishingMethodResource finishingMethod;

	private CompressedImageResource compressedImage;

	/**
	 * Defaults to 0 until set, and no lower or upper bound is enforced.
	 */
	private int bundleSize;

	public ProductGroupResource getProductGroup() {
		return productGroup;
	}

	public void setProductGroup(ProductGroupResource productGroup) {
		this.productGroup = productGroup;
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

	public CompressedImageResource getCompressedImage() {
		return compressedImage;
	}

	public void setCompressedImage(CompressedImageResource compressedImage) {
		this.compressedImage = compressedImage;
	}

	public int getBundleSize() {
		return bundleSize;
	}

	public void setBundleSize(int bundleSize) {
		this.bundleSize = bundleSize;
	}

}
