/*
 * Links a plant to an invoice frequency for one frequency type, as a persistent record whose
 * fields are reset by fillDefaultValues in both constructors.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * An invoice frequency offered in a plant for one frequency type (PLANTINVOICEFREQUENCY).
 */
public class PlantInvoiceFrequency extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private InvoiceFrequency invoiceFrequency;

	/**
	 * An int code with no values defined here. It is 0 until set, and nothing in this class checks
	 * it against the invoice frequency.
	 */
	private int frequencyType;

	public PlantInvoiceFrequency() {
		super();
		fillDefaultValues();
	}

	public PlantInvoiceFrequency(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		invoiceFrequency = null;
		frequencyType = 0;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public InvoiceFrequency getInvoiceFrequency() {
		return invoiceFrequency;
	}

	public void setInvoiceFrequency(InvoiceFrequency invoiceFrequency) {
		this.invoiceFrequency = invoiceFrequency;
	}

	public int getFrequencyType() {
		return frequencyType;
	}

	public void setFrequencyType(int frequencyType) {
		this.frequencyType = frequencyType;
	}
}
