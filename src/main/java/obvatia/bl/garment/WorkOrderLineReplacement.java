/*
 * Links a replacement work order line to one replaced garment and, later, to the garment given in
 * its place. The constructors set the ID and clear all three references, and callers fill them
 * through setters.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.UniqueItemLink;

/**
 * A garment that a replacement work order line replaces, and the garment issued in its place once
 * the line is issued (null until then).
 */
public class WorkOrderLineReplacement extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private WorkOrderLine workOrderLine;

	private UniqueItemLink uniqueItemLink;

	/**
	 * Stays null from fillDefaultValues until its setter gives it a value; nothing in this class
	 * sets it when the line is issued.
	 */
	private UniqueItemLink replacementUniqueitemLink;

	public WorkOrderLineReplacement() {
		this(-1L);
	}

	public WorkOrderLineReplacement(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workOrderLine = null;
		uniqueItemLink = null;
		replacementUniqueitemLink = null;
	}

	public WorkOrderLine getWorkOrderLine() {
		return workOrderLine;
	}

	public void setWorkOrderLine(WorkOrderLine workOrderLine) {
		this.workOrderLine = workOrderLine;
	}

	public UniqueItemLink getUniqueItemLink() {
		return uniqueItemLink;
	}

	public void setUniqueItemLink(UniqueItemLink uniqueItemLink) {
		this.uniqueItemLink = uniqueItemLink;
	}

	public UniqueItemLink getReplacementUniqueitemLink() {
		return replacementUniqueitemLink;
	}

	public void setReplacementUniqueitemLink(UniqueItemLink replacementUniqueitemLink) {
		this.replacementUniqueitemLink = replacementUniqueitemLink;
	}
}
