/*
 * Holds one scanned item's values for sorting as a mutable bean that has no logic of its own: it
 * is filled through its setters and read back through its getters. The ten IDs and the weight
 * follow the order of sort fields 1 to 11 as listed on SortingRuleComponent, with the washing
 * process first and the weight last.
 */
package obvatia.bl.scan.tubsorting;

import java.io.Serializable;

/**
 * What the sorting rules test of a scanned item: the IDs of its washing process, the market
 * segment, debtor and customer it belongs to, its department and distribution point, finishing
 * method, the fabric, colour and product group of its product, and its weight.
 */
public class UniqueItemTubSortingInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The class has no constructor, so every ID field starts at 0 until it is set.
	 * SortingRuleComponent, by contrast, uses -1 for an unset reference ID.
	 */
	private long washingProcessID;

	/**
	 * The market segment, debtor and customer IDs are those of the customer the item belongs to.
	 */
	private long customerMarketSegmentID;

	private long customerDebtorID;

	private long customerID;

	private long departmentID;

	private long distributionPointID;

	private long finishingMethodID;

	private long productFabricID;

	private long productColorID;

	private long productGroupID;

	/**
	 * This is a primitive double, so it is never null and starts at 0.0. The limit and tolerance
	 * on a weight component are nullable Double values instead.
	 */
	private double weight;

	public long getWashingProcessID() {
		return washingProcessID;
	}

	public void setWashingProcessID(long washingProcessID) {
		this.washingProcessID = washingProcessID;
	}

	public long getCustomerMarketSegmentID() {
		return customerMarketSegmentID;
	}

	public void setCustomerMarketSegmentID(long customerMarketSegmentID) {
		this.customerMarketSegmentID = customerMarketSegmentID;
	}

	public long getCustomerDebtorID() {
		return customerDebtorID;
	}

	public void setCustomerDebtorID(long customerDebtorID) {
		this.customerDebtorID = customerDebtorID;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(long departmentID) {
		this.departmentID = departmentID;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	public long getFinishingMethodID() {
		return finishingMethodID;
	}

	public void setFinishingMethodID(long finishingMethodID) {
		this.finishingMethodID = finishingMethodID;
	}

	public long getProductFabricID() {
		return productFabricID;
	}

	public void setProductFabricID(long productFabricID) {
		this.productFabricID = productFabricID;
	}

	public long getProductColorID() {
		return productColorID;
	}

	public void setProductColorID(long productColorID) {
		this.productColorID = productColorID;
	}

	public long getProductGroupID() {
		return productGroupID;
	}

	public void setProductGroupID(long productGroupID) {
		this.productGroupID = productGroupID;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}
}
