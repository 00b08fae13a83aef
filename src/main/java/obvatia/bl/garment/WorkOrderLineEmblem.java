/*
 * Holds one emblem of a work order line as a plain persistent record. The constructors set the ID,
 * and fillDefaultValues then clears the links to the line and the template line, zeroes the
 * quantities and price and leaves the name list null. Callers fill the emblem through setters, and
 * the reference back to the owning line is set separately from that line's own emblem list.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.util.List;

/**
 * An emblem ordered with a work order line: the emblem template line it is made after, the
 * quantities requested and issued, its sales price and the names to be embroidered with it.
 */
public class WorkOrderLineEmblem extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private WorkOrderLine workOrderLine;

	private EmblemTemplateLine emblemTemplateLine;

	/**
	 * No check ties the issued quantity to the requested one; either can be set to any int.
	 */
	private int qtyRequested;

	private int qtyIssued;

	private double salesPrice;

	/**
	 * Null until set; the setter keeps the given list itself, so the caller goes on sharing it.
	 */
	private List<WorkOrderLineEmblemName> emblemNames;

	public WorkOrderLineEmblem() {
		this(-1L);
	}

	public WorkOrderLineEmblem(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workOrderLine = null;
		emblemTemplateLine = null;
		qtyRequested = 0;
		qtyIssued = 0;
		salesPrice = 0;
		emblemNames = null;
	}

	public WorkOrderLine getWorkOrderLine() {
		return workOrderLine;
	}

	public void setWorkOrderLine(WorkOrderLine workOrderLine) {
		this.workOrderLine = workOrderLine;
	}

	public EmblemTemplateLine getEmblemTemplateLine() {
		return emblemTemplateLine;
	}

	public void setEmblemTemplateLine(EmblemTemplateLine emblemTemplateLine) {
		this.emblemTemplateLine = emblemTemplateLine;
	}

	public int getQtyRequested() {
		return qtyRequested;
	}

	public void setQtyRequested(int qtyRequested) {
		this.qtyRequested = qtyRequested;
	}

	public int getQtyIssued() {
		return qtyIssued;
	}

	public void setQtyIssued(int qtyIssued) {
		this.qtyIssued = qtyIssued;
	}

	public double getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(double salesPrice) {
		this.salesPrice = salesPrice;
	}

	public List<WorkOrderLineEmblemName> getEmblemNames() {
		return emblemNames;
	}

	public void setEmblemNames(List<WorkOrderLineEmblemName> emblemNames) {
		this.emblemNames = emblemNames;
	}
}
