package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The amount of a standard delivery line on one delivery day, with the average it is based on for
 * an average based standard and the production date the average was last calculated for.
 */
public class StandardDeliveryAmntDetails extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private StandardDeliveryLine standardDeliveryLine;
	private Day deliveryDay;
	private int amount;
	/**
	 * This is kept beside the amount rather than in its place, so the entered amount and the
	 * average can differ on the same day.
	 */
	private int averageAmount;
	private Date dateProduced;

	public StandardDeliveryAmntDetails() {
		this(-1L);
	}

	public StandardDeliveryAmntDetails(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		standardDeliveryLine = null;
		deliveryDay = null;
		// Both amounts start at 0 and the production date starts null, until an average is
		// calculated for a produced date.
		amount = 0;
		averageAmount = 0;
		dateProduced = null;
	}

	public StandardDeliveryLine getStandardDeliveryLine() {
		return standardDeliveryLine;
	}

	public void setStandardDeliveryLine(StandardDeliveryLine standardDeliveryLine) {
		this.standardDeliveryLine = standardDeliveryLine;
	}

	public Day getDeliveryDay() {
		return deliveryDay;
	}

	public void setDeliveryDay(Day deliveryDay) {
		this.deliveryDay = deliveryDay;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getAverageAmount() {
		return averageAmount;
	}

	public void setAverageAmount(int averageAmount) {
		this.averageAmount = averageAmount;
	}

	public Date getDateProduced() {
		return dateProduced;
	}

	public void setDateProduced(Date dateProduced) {
		this.dateProduced = dateProduced;
	}
}
