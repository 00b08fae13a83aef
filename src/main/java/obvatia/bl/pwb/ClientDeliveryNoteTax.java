package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.TaxGroup;

/**
 * The tax of a client delivery note in a tax group: percentage, tax amount and the amount it is
 * over. Its ID is the ID of the delivery note.
 */
public class ClientDeliveryNoteTax extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private TaxGroup taxgroup;
	/**
	 * The percentage, the tax amount and the amount it is over are each set on their own; none is
	 * computed from the others here, so they can disagree.
	 */
	private double taxpercentage;
	private double taxamount;
	private double overamount;

	public ClientDeliveryNoteTax() {
		super();
		fillDefaultValues();
	}

	public ClientDeliveryNoteTax(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		taxgroup = null;
		taxpercentage = 0;
		taxamount = 0;
		overamount = 0;
	}

	public TaxGroup getTaxgroup() {
		return taxgroup;
	}

	public void setTaxgroup(TaxGroup taxgroup) {
		this.taxgroup = taxgroup;
	}

	public double getTaxpercentage() {
		return taxpercentage;
	}

	public void setTaxpercentage(double taxpercentage) {
		this.taxpercentage = taxpercentage;
	}

	public double getTaxamount() {
		return taxamount;
	}

	public void setTaxamount(double taxamount) {
		this.taxamount = taxamount;
	}

	public double getOveramount() {
		return overamount;
	}

	public void setOveramount(double overamount) {
		this.overamount = overamount;
	}
}
