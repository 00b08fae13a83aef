package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.time.LocalDate;

/**
 * A temporary stop of the rent of a standard delivery line from a start date up to and including
 * an end date (none: open ended), while the deliveries go on.
 */
public class TemporaryRentStop extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private StandardDeliveryLine standardDeliveryLine;
	private Date startDate;
	private Date endDate;

	public TemporaryRentStop() {
		this(-1L);
	}

	public TemporaryRentStop(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		standardDeliveryLine = null;
		startDate = null;
		endDate = null;
	}

	public StandardDeliveryLine getStandardDeliveryLine() {
		return standardDeliveryLine;
	}

	public void setStandardDeliveryLine(StandardDeliveryLine standardDeliveryLine) {
		this.standardDeliveryLine = standardDeliveryLine;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * @return true when the rent is stopped on the day
	 */
	public boolean isStoppedOn(LocalDate day) {
		// A missing start date means the rent is never stopped, while a missing end date leaves it
		// open ended. Because the check stops at a missing start, a null day throws only when a
		// start date is set.
		return startDate != null && !day.isBefore(startDate.toLocalDate()) && (endDate == null || !day.isAfter(endDate.toLocalDate()));
	}
}
