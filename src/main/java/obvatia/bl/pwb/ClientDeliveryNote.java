/*
 * A data record for one client's delivery note in a batch, linking the batch, client, weighing
 * category, processing business unit and invoice line as objects rather than by ID. It holds
 * values only: no weight or price is computed here, and both constructors reset all eleven fields
 * through fillDefaultValues.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.WeighingCategory;

import java.sql.Date;

/**
 * The delivery note of the items of one client in a batch: its number, the delivery and closing
 * dates, the weights of weighed laundry and the invoice line that invoiced it.
 */
public class ClientDeliveryNote extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long noteNumber;
	/**
	 * Batch and client are held as objects, so a loaded note carries them along; both are null by
	 * default.
	 */
	private Batch batch;
	private Client client;
	/**
	 * These java.sql.Date fields are null until set, so readers must handle a note that has no
	 * delivery or closing date.
	 */
	private Date deliveryDate;
	private Date closingDate;
	/**
	 * Gross and tare weights are stored separately and both default to 0; any net weight is left
	 * to the code that reads them.
	 */
	private double grossWeight;
	private double tareWeight;
	private WeighingCategory weighingCategory;
	/**
	 * Defaults to 0, so a note that is never given a price has a zero weight price rather than
	 * none.
	 */
	private double weightPrice;
	private BusinessUnit processBU;
	/**
	 * Null until the note has been linked to an invoice line.
	 */
	private InvoiceLine invoiceLine;

	public ClientDeliveryNote() {
		super();
		fillDefaultValues();
	}

	public ClientDeliveryNote(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		noteNumber = 0;
		batch = null;
		client = null;
		deliveryDate = null;
		closingDate = null;
		grossWeight = 0;
		tareWeight = 0;
		weighingCategory = null;
		weightPrice = 0;
		processBU = null;
		invoiceLine = null;
	}

	public long getNoteNumber() {
		return noteNumber;
	}

	public void setNoteNumber(long noteNumber) {
		this.noteNumber = noteNumber;
	}

	public Batch getBatch() {
		return batch;
	}

	public void setBatch(Batch batch) {
		this.batch = batch;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public Date getClosingDate() {
		return closingDate;
	}

	public void setClosingDate(Date closingDate) {
		this.closingDate = closingDate;
	}

	public double getGrossWeight() {
		return grossWeight;
	}

	public void setGrossWeight(double grossWeight) {
		this.grossWeight = grossWeight;
	}

	public double getTareWeight() {
		return tareWeight;
	}

	public void setTareWeight(double tareWeight) {
		this.tareWeight = tareWeight;
	}

	public WeighingCategory getWeighingCategory() {
		return weighingCategory;
	}

	public void setWeighingCategory(WeighingCategory weighingCategory) {
		this.weighingCategory = weighingCategory;
	}

	public double getWeightPrice() {
		return weightPrice;
	}

	public void setWeightPrice(double weightPrice) {
		this.weightPrice = weightPrice;
	}

	public BusinessUnit getProcessBU() {
		return processBU;
	}

	public void setProcessBU(BusinessUnit processBU) {
		this.processBU = processBU;
	}

	public InvoiceLine getInvoiceLine() {
		return invoiceLine;
	}

	public void setInvoiceLine(InvoiceLine invoiceLine) {
		this.invoiceLine = invoiceLine;
	}
}
