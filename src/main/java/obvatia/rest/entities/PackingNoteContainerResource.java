/*
 * Records one container entry on a packing note, including its weighing, as a mutable bean on
 * PersistentResource parameterised with PackingNoteContainer. It nests a ContainerResource and a
 * separate ContainerTypeResource, both stored by reference, so the type here is not forced to
 * match the container's own type. Weights are doubles and the number of decimals is a separate
 * int; this class computes no rounding and no net weight.
 */
package obvatia.rest.entities;

import obvatia.bl.delivery.PackingNoteContainer;

public class PackingNoteContainerResource extends PersistentResource<PackingNoteContainer> 
{

   /**
    * sequenceNumber is a short, so values above 32767 cannot be stored; callers narrowing an int
    * must stay within that range.
    */
   private short sequenceNumber;
   private ContainerResource container;
   private ContainerTypeResource containerType;
   private long weighingCategoryID;
   private double grossWeight;
   private double tareWeight;
   private int weightDecimals;
   /**
    * The weighing sequence number is a String while the timestamp is a long; they are set
    * separately, and nothing checks that both are present.
    */
   private String weighingSequenceNr;
   private long weighingTimestamp;
   
	public PackingNoteContainerResource()
	{	
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public ContainerResource getContainer() {
		return container;
	}

	public void setContainer(ContainerResource container) {
		this.container = container;
	}

	public ContainerTypeResource getContainerType() {
		return containerType;
	}

	public void setContainerType(ContainerTypeResource containerType) {
		this.containerType = containerType;
	}

	public long getWeighingCategoryID() {
		return weighingCategoryID;
	}

	public void setWeighingCategoryID(long weighingCategoryID) {
		this.weighingCategoryID = weighingCategoryID;
	}

	/**
	 * Get Gross Weight with tare weight included
	 * @return
	 * 	Gross weight as double
	 */
	public double getGrossWeight() {
		return grossWeight;
	}

	/**
	 * Set Gross Weight with tare weight included
	 * @param grossWeight - Gross Weight as double
	 */
	public void setGrossWeight(double grossWeight) {
		this.grossWeight = grossWeight;
	}

	public double getTareWeight() {
		return tareWeight;
	}

	public void setTareWeight(double tareWeight)
	{
		this.tareWeight = tareWeight;
	}

	 /**
	  * Get Weight Decimals
	  * @return
	  * 	Weight Decimals as int
	  */
	public int getWeightDecimals() {
		return weightDecimals;
	}

	/**
	 * Set Weight Decimals
	 * @param weightDecimals - Weight decimals as int
	 */
	public void setWeightDecimals(int weightDecimals) {
		this.weightDecimals = weightDecimals;
	}

	public String getWeighingSequenceNr() {
		return weighingSequenceNr;
	}

	public void setWeighingSequenceNr(String weighingSequenceNr) {
		this.weighingSequenceNr = weighingSequenceNr;
	}

	public long getWeighingTimestamp() {
		return weighingTimestamp;
	}

	public void setWeighingTimestamp(long weighingTimestamp) {
		this.weighingTimestamp = weighingTimestamp;
	}
   
}
