package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * An invoice line type used in a plant (PLANTINVOICELINETYPE), with its place in the order of the
 * lines on the invoice and whether its lines are left off the printed invoice. Its ID is the ID of
 * the invoice line type, so two of them are equal when they have the same line type.
 */
public class PlantInvoiceLineType extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private InvoiceLineType invoiceLineType;

	/**
	 * A short, so sequence numbers above 32767 do not fit.
	 */
	private short sequenceNumber;

	/**
	 * An int rather than a boolean, 0 by default.
	 */
	private int suppressPrinting;

	public PlantInvoiceLineType() {
		super();
		fillDefaultValues();
	}

	public PlantInvoiceLineType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		invoiceLineType = null;
		sequenceNumber = 0;
		suppressPrinting = 0;
	}

	@Override
	public boolean equals(Object obj) {
		// Only the ID is compared, so the plant is ignored. Two entries with the same line type in
		// different plants are equal, and one replaces the other in a set or map.
		return obj instanceof PlantInvoiceLineType && ((PlantInvoiceLineType) obj).getID() == getID();
	}

	@Override
	public int hashCode() {
		// Uses the same ID as equals, so equal entries hash alike.
		return Long.hashCode(getID());
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public InvoiceLineType getInvoiceLineType() {
		return invoiceLineType;
	}

	public void setInvoiceLineType(InvoiceLineType invoiceLineType) {
		this.invoiceLineType = invoiceLineType;
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public int getSuppressPrinting() {
		return suppressPrinting;
	}

	public void setSuppressPrinting(int suppressPrinting) {
		this.suppressPrinting = suppressPrinting;
	}
}
