/*
 * Carries the plain IDs and weights of one item in a sort tub, with no object references, so it
 * can be serialized on its own. Unlike the persistent classes in this package it has no
 * fillDefaultValues. Each long ID therefore starts at 0, the ID code at null and both weights at
 * 0.0 until set.
 */
package obvatia.bl.scan.tubsorting;

import java.io.Serializable;

/**
 * What the sorting needs to know of an item in a sort tub: its ID code, whether it is a pool item
 * (1) or a wearer's item (2), its plant, customer, distribution and delivery point, product, size,
 * finishing method and the theoretical weights of its product and of its product size.
 */
public class SortTubContentUniqueItemInfoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long uniqueItemID;

	private String primaryID;

	/**
	 * An int, not a boolean as in UniqueItemScanInfo, holding the same codes that UniqueItemPool
	 * (1) and UniqueItemNonPool (2) put into their poolItem; 0 means it was never set.
	 */
	private int poolItem;

	private long plantID;

	private long customerID;

	private long distributionPointID;

	private long deliveryPointID;

	private long productID;

	private long sizeID;

	private long finishingMethodID;

	/**
	 * Both the product's and the product size's theoretical weight are kept side by side; each is
	 * 0.0 when not set, and nothing here chooses between them.
	 */
	private double productTheoreticalWeight;

	private double productSizeTheoreticalWeight;

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public String getPrimaryID() {
		return primaryID;
	}

	public void setPrimaryID(String primaryID) {
		this.primaryID = primaryID;
	}

	public int getPoolItem() {
		return poolItem;
	}

	public void setPoolItem(int poolItem) {
		this.poolItem = poolItem;
	}

	public long getPlantID() {
		return plantID;
	}

	public void setPlantID(long plantID) {
		this.plantID = plantID;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	public long getDeliveryPointID() {
		return deliveryPointID;
	}

	public void setDeliveryPointID(long deliveryPointID) {
		this.deliveryPointID = deliveryPointID;
	}

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public long getSizeID() {
		return sizeID;
	}

	public void setSizeID(long sizeID) {
		this.sizeID = sizeID;
	}

	public long getFinishingMethodID() {
		return finishingMethodID;
	}

	public void setFinishingMethodID(long finishingMethodID) {
		this.finishingMethodID = finishingMethodID;
	}

	public double getProductTheoreticalWeight() {
		return productTheoreticalWeight;
	}

	public void setProductTheoreticalWeight(double productTheoreticalWeight) {
		this.productTheoreticalWeight = productTheoreticalWeight;
	}

	public double getProductSizeTheoreticalWeight() {
		return productSizeTheoreticalWeight;
	}

	public void setProductSizeTheoreticalWeight(double productSizeTheoreticalWeight) {
		this.productSizeTheoreticalWeight = productSizeTheoreticalWeight;
	}
}
