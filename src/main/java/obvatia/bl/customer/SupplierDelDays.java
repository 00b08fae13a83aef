package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.Supplier;

/**
 * A delivery time of a supplier in days; the supplier's default is the one of 1 day.
 */
public class SupplierDelDays extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Supplier supplier;
	private int days;

	public SupplierDelDays() {
		this(-1L);
	}

	public SupplierDelDays(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		supplier = null;
		// A new delivery time is 1 day, matching the supplier default the class describes, and
		// nothing here stops 0 or a negative value.
		days = 1;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}
}
