/*
 * Gathers one work order line for the device: the product, size definition, finishing method and
 * quality grade IDs, the ordered, filled and cancelled quantities, two flags, free-text
 * instructions, and three nested lists of label layouts, emblems and modifications. The nested
 * lists reuse the other response beans of this package, so a whole line serializes as one tree.
 * Every value comes in through setters, and the bean computes nothing from the quantities.
 */
package obvatia.dto.wof.response;

import java.io.Serializable;
import java.util.List;

/**
 * A work order line as the work order fulfillment device lists it, with its label layouts, emblems
 * and modifications.
 */
public class WorkOrderLineDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long workOrderLineID;

	private long productID;

	private long sizeDefinitionID;

	private long finishingMethodID;

	private long qualityGradeID;

	/**
	 * The three counts are stored separately with no derived remainder; for ordered 5, filled 2
	 * and cancelled 1, the 5 - 2 - 1 = 2 left over has to be worked out by the reader, as nothing
	 * here subtracts them.
	 */
	private int quantityOrdered;

	private int quantityFilled;

	private int quantityCancelled;

	/**
	 * Both flags default to false when never set.
	 */
	private boolean codeUniquely;

	private boolean salesItem;

	private String instructions;

	/**
	 * Each of the three lists is stored and returned as the same reference, without a copy, and
	 * stays null rather than empty until its setter runs, so readers need a null check before
	 * iterating.
	 */
	private List<LabelLayoutDTO> labelLayouts;

	private List<WorkOrderFulfillmentEmblemDTO> emblems;

	private List<WorkOrderFulfillmentModificationDTO> modifications;

	public long getWorkOrderLineID() {
		return workOrderLineID;
	}

	public void setWorkOrderLineID(long workOrderLineID) {
		this.workOrderLineID = workOrderLineID;
	}

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public long getSizeDefinitionID() {
		return sizeDefinitionID;
	}

	public void setSizeDefinitionID(long sizeDefinitionID) {
		this.sizeDefinitionID = sizeDefinitionID;
	}

	public long getFinishingMethodID() {
		return finishingMethodID;
	}

	public void setFinishingMethodID(long finishingMethodID) {
		this.finishingMethodID = finishingMethodID;
	}

	public long getQualityGradeID() {
		return qualityGradeID;
	}

	public void setQualityGradeID(long qualityGradeID) {
		this.qualityGradeID = qualityGradeID;
	}

	public int getQuantityOrdered() {
		return quantityOrdered;
	}

	public void setQuantityOrdered(int quantityOrdered) {
		this.quantityOrdered = quantityOrdered;
	}

	public int getQuantityFilled() {
		return quantityFilled;
	}

	public void setQuantityFilled(int quantityFilled) {
		this.quantityFilled = quantityFilled;
	}

	public int getQuantityCancelled() {
		return quantityCancelled;
	}

	public void setQuantityCancelled(int quantityCancelled) {
		this.quantityCancelled = quantityCancelled;
	}

	public boolean isCodeUniquely() {
		return codeUniquely;
	}

	public void setCodeUniquely(boolean codeUniquely) {
		this.codeUniquely = codeUniquely;
	}

	public boolean isSalesItem() {
		return salesItem;
	}

	public void setSalesItem(boolean salesItem) {
		this.salesItem = salesItem;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public List<LabelLayoutDTO> getLabelLayouts() {
		return labelLayouts;
	}

	public void setLabelLayouts(List<LabelLayoutDTO> labelLayouts) {
		this.labelLayouts = labelLayouts;
	}

	public List<WorkOrderFulfillmentEmblemDTO> getEmblems() {
		return emblems;
	}

	public void setEmblems(List<WorkOrderFulfillmentEmblemDTO> emblems) {
		this.emblems = emblems;
	}

	public List<WorkOrderFulfillmentModificationDTO> getModifications() {
		return modifications;
	}

	public void setModifications(List<WorkOrderFulfillmentModificationDTO> modifications) {
		this.modifications = modifications;
	}
}
