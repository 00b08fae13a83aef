/*
 * Holds one wearer employment as plain mutable bean properties (employment, wearer and customer
 * IDs, wearer number, full name, sequence number, distribution point), plus an ordered list of
 * wearer inventory records. Callers fill the scalar fields through the setters. They add
 * inventories one at a time through addWearerInventory, which builds an immutable nested record
 * from four values. The list is created once and never replaced, so readers and writers share the
 * same instance.
 */
package obvatia.dto.ra;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A wearer's employment with its wearer inventories, as the route assistant receives it.
 */
public class WearerDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The IDs are primitive longs that read 0 until set, so an unset ID cannot be told apart from
	 * an ID of 0.
	 */
	private long wearerEmploymentID;

	private long wearerID;

	private long customerID;

	private long wearerNumber;

	private String fullName;

	private int sequenceNumber;

	private long distributionPointID;

	public long getWearerEmploymentID() {
		return wearerEmploymentID;
	}

	public void setWearerEmploymentID(long wearerEmploymentID) {
		this.wearerEmploymentID = wearerEmploymentID;
	}

	public long getWearerID() {
		return wearerID;
	}

	public void setWearerID(long wearerID) {
		this.wearerID = wearerID;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getWearerNumber() {
		return wearerNumber;
	}

	public void setWearerNumber(long wearerNumber) {
		this.wearerNumber = wearerNumber;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	/**
	 * The field is final with no setter. addWearerInventory is the only method here that adds to
	 * it, and entries keep call order: two calls give a list of size 2 in that order.
	 */
	private final List<WearerInventoryDTO> wearerInventories = new ArrayList<>();

	/**
	 * Returns the live list, not a copy, so adding or clearing through it changes this DTO.
	 */
	public List<WearerInventoryDTO> getWearerInventories() {
		return wearerInventories;
	}

	/**
	 * Nothing checks for duplicates: calling twice with the same wearerInventoryID gives two
	 * entries.
	 */
	public void addWearerInventory(long wearerInventoryID, long productID, long sizeDefinitionID, int maxInventory) {
		wearerInventories.add(new WearerInventoryDTO(wearerInventoryID, productID, sizeDefinitionID, maxInventory));
	}

	/**
	 * A wearer inventory of the employment: product, size and maximum inventory.
	 */
	public static class WearerInventoryDTO implements Serializable {

		private static final long serialVersionUID = 1L;

		private final long id;

		private final long productID;

		private final long sizeDefinitionID;

		private final int maxInventory;

		/**
		 * All four fields are final and have no setters, so a record cannot change after it has
		 * been added.
		 */
		public WearerInventoryDTO(long id, long productID, long sizeDefinitionID, int maxInventory) {
			this.id = id;
			this.productID = productID;
			this.sizeDefinitionID = sizeDefinitionID;
			this.maxInventory = maxInventory;
		}

		public long getId() {
			return id;
		}

		public long getProductID() {
			return productID;
		}

		public long getSizeDefinitionID() {
			return sizeDefinitionID;
		}

		public int getMaxInventory() {
			return maxInventory;
		}
	}
}
