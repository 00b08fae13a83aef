package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.plant.Plant;

/**
 * A cluster of customers of a plant that are invoiced together with one invoice frequency. The
 * financial year of the cluster starts in the month financialYearStart (1 is a calendar year).
 */
public class Cluster extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private Plant plant;

	private InvoiceFrequency invoiceFrequency;

	/**
	 * The month of the year, 1 to 12, in which the financial year starts; 4, for example, makes it
	 * run from April to March.
	 */
	private int financialYearStart;

	/**
	 * Both constructors reset every field through fillDefaultValues, so a cluster built from its
	 * ID alone starts on month 1 rather than the int default of 0.
	 */
	public Cluster() {
		super();
		fillDefaultValues();
	}

	public Cluster(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		plant = null;
		invoiceFrequency = null;
		// A new cluster has a calendar financial year until another start month is set.
		financialYearStart = 1;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public int getFinancialYearStart() {
		return financialYearStart;
	}

	public void setFinancialYearStart(int financialYearStart) {
		this.financialYearStart = financialYearStart;
	}
}
