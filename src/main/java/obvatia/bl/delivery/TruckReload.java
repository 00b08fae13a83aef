/*
 * Keeps one load row for a truck, product and size, with three separate quantities and a base line
 * reference made of a type code and an optional linked ID. All three quantities are plain ints set
 * by callers, and none is derived from another here, so changing one never changes the others.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * The load of a product and size on a truck: the standard quantity, the quantity the truck should
 * hold now (virtual) and the variation found when the route came back.
 */
public class TruckReload extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Truck truck;
	private Product product;
	private SizeDefinition sizeDefinition;
	/**
	 * An int code with 0 as its unset value; this class gives its values no meaning.
	 */
	private int baseLineType;
	/**
	 * A boxed Long, unlike the other IDs in this package, so a missing link is null rather than
	 * -1. Unboxing it to a long while it is null throws a NullPointerException.
	 */
	private Long baseLineTableLinkID;
	private int standardQtyInTruck;
	private int virtualQtyInTruck;
	private int variationQtyInTruck;

	public TruckReload() {
		this(-1L);
	}

	public TruckReload(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		truck = null;
		product = null;
		sizeDefinition = null;
		baseLineType = 0;
		baseLineTableLinkID = null;
		standardQtyInTruck = 0;
		virtualQtyInTruck = 0;
		variationQtyInTruck = 0;
	}

	public Truck getTruck() {
		return truck;
	}

	public void setTruck(Truck truck) {
		this.truck = truck;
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

	public int getBaseLineType() {
		return baseLineType;
	}

	public void setBaseLineType(int baseLineType) {
		this.baseLineType = baseLineType;
	}

	public Long getBaseLineTableLinkID() {
		return baseLineTableLinkID;
	}

	public void setBaseLineTableLinkID(Long baseLineTableLinkID) {
		this.baseLineTableLinkID = baseLineTableLinkID;
	}

	public int getStandardQtyInTruck() {
		return standardQtyInTruck;
	}

	public void setStandardQtyInTruck(int standardQtyInTruck) {
		this.standardQtyInTruck = standardQtyInTruck;
	}

	public int getVirtualQtyInTruck() {
		return virtualQtyInTruck;
	}

	public void setVirtualQtyInTruck(int virtualQtyInTruck) {
		this.virtualQtyInTruck = virtualQtyInTruck;
	}

	public int getVariationQtyInTruck() {
		return variationQtyInTruck;
	}

	public void setVariationQtyInTruck(int variationQtyInTruck) {
		this.variationQtyInTruck = variationQtyInTruck;
	}
}
