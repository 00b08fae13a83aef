/*
 * Describes a container as a mutable bean on PersistentResource parameterised with Container,
 * nesting a ContainerTypeResource for its type. Setters assign without checks and getters return
 * the stored values, including the nested type object itself, so changes made through that object
 * show up in this resource.
 */
package obvatia.rest.entities;

import obvatia.bl.delivery.Container;

public class ContainerResource extends PersistentResource<Container> 
{

	private String primaryID;
	private String secondaryID;
	private boolean usedByOtherBU;
	/**
	 * The owner customer, owner business unit and current business unit ids are independent longs
	 * that read 0 when unset, and usedByOtherBU is not computed from them.
	 */
	private long ownerCustomerID;
	private long ownerBusinessUnitID;
	private long businessUnitID;
	/**
	 * dateActive and dateInactive are plain longs with no ordering check between them.
	 */
	private long dateActive;
	private long dateInactive;
	private ContainerTypeResource containerType;
	/**
	 * This tareWeight is separate from the tare weight on PackingNoteContainerResource; neither
	 * copies the other.
	 */
	private double tareWeight;

	public String getPrimaryID() {
		return primaryID;
	}
	public void setPrimaryID(String primaryID) {
		this.primaryID = primaryID;
	}
	public String getSecondaryID() {
		return secondaryID;
	}
	public void setSecondaryID(String secondaryID) {
		this.secondaryID = secondaryID;
	}
	public boolean isUsedByOtherBU() {
		return usedByOtherBU;
	}
	public void setUsedByOtherBU(boolean usedByOtherBU) {
		this.usedByOtherBU = usedByOtherBU;
	}
	public long getOwnerCustomerID() {
		return ownerCustomerID;
	}
	public void setOwnerCustomerID(long ownerCustomerID) {
		this.ownerCustomerID = ownerCustomerID;
	}
	public long getOwnerBusinessUnitID() {
		return ownerBusinessUnitID;
	}
	public void setOwnerBusinessUnitID(long ownerBusinessUnitID) {
		this.ownerBusinessUnitID = ownerBusinessUnitID;
	}
	public long getBusinessUnitID() {
		return businessUnitID;
	}
	public void setBusinessUnitID(long businessUnitID) {
		this.businessUnitID = businessUnitID;
	}
	public long getDateActive() {
		return dateActive;
	}
	public void setDateActive(long dateActive) {
		this.dateActive = dateActive;
	}
	public long getDateInactive() {
		return dateInactive;
	}
	public void setDateInactive(long dateInactive) {
		this.dateInactive = dateInactive;
	}
	public ContainerTypeResource getContainerType() {
		return containerType;
	}
	public void setContainerType(ContainerTypeResource containerType) {
		this.containerType = containerType;
	}
	public double getTareWeight()
	{
		return tareWeight;
	}
	public void setTareWeight(double tareWeight)
	{
		this.tareWeight = tareWeight;
	}
}
