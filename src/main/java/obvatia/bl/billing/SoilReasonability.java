package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * Whether a soiled quantity is reasonable next to the average a customer returned of a product and
 * size over a period: the status and that average.
 */
public class SoilReasonability extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int status;

	/**
	 * A double, so the average can be fractional: 25 pieces over 2 periods gives 12.5.
	 */
	private double averageQuantity;

	public SoilReasonability() {
		super();
		fillDefaultValues();
	}

	public SoilReasonability(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Status 0 is only the default; the meaning of the values is set outside this class.
		status = 0;
		averageQuantity = 0;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getAverageQuantity() {
		return averageQuantity;
	}

	public void setAverageQuantity(double averageQuantity) {
		this.averageQuantity = averageQuantity;
	}
}
