package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.scan.RepairType;

/**
 * A repair price of a general price list: the price of a repair type, and the price per minute of
 * the repair work.
 */
public class GeneralRepairPrice extends GenericPrice implements IPOChild {

	private static final long serialVersionUID = 1L;

	private RepairType repairType;

	private double pricePerMinute;

	public GeneralRepairPrice() {
		super();
		fillDefaultValues();
	}

	public GeneralRepairPrice(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		repairType = null;
		// 0 on a new price until set.
		pricePerMinute = 0;
	}

	public RepairType getRepairType() {
		return repairType;
	}

	public void setRepairType(RepairType repairType) {
		this.repairType = repairType;
	}

	public double getPricePerMinute() {
		return pricePerMinute;
	}

	/**
	 * Apart from the price of the repair type; at 0.80 per minute, 15 minutes of work come to
	 * 12.00.
	 */
	public void setPricePerMinute(double pricePerMinute) {
		this.pricePerMinute = pricePerMinute;
	}
}
