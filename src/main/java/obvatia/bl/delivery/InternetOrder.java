/*
 * Holds one order as plain state: a distribution point, an order date, a status, a confirmation
 * time, the web user, the order lines and an ordering deadline time. Each is read and set through
 * a getter and setter with no checks. Both constructors end in fillDefaultValues, so a new order
 * has a status of 0 and every reference field null, including the list of lines.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.WEBUser;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

/**
 * An order entered by a customer (on the web, or a stock count of a hand-held) for a distribution point on an order date, with its lines; status 3 means processed into delivery variations.
 */
public class InternetOrder extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private DistributionPoint distributionPoint;

	private Date date;

	private int status;

	private Timestamp confirmationTimestamp;

	private WEBUser webUser;

	private List<InternetOrderLine> internetOrderLines;

	private Time orderingDeadlineTime;

	/**
	 * The no-argument constructor passes -1L as the ID and then takes the same path as the
	 * constructor below.
	 */
	public InternetOrder() {
		this(-1L);
	}

	public InternetOrder(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field of this class and leaves the ID held by PersistentObject as it is. The
	 * list of lines becomes null, not empty, so callers that loop over it must check for null
	 * first.
	 */
	@Override
	public void fillDefaultValues() {
		distributionPoint = null;
		date = null;
		status = 0;
		confirmationTimestamp = null;
		webUser = null;
		internetOrderLines = null;
		orderingDeadlineTime = null;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Timestamp getConfirmationTimestamp() {
		return confirmationTimestamp;
	}

	public void setConfirmationTimestamp(Timestamp confirmationTimestamp) {
		this.confirmationTimestamp = confirmationTimestamp;
	}

	public WEBUser getWebUser() {
		return webUser;
	}

	public void setWebUser(WEBUser webUser) {
		this.webUser = webUser;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller that adds to it changes this
	 * order's lines.
	 */
	public List<InternetOrderLine> getInternetOrderLines() {
		return internetOrderLines;
	}

	public void setInternetOrderLines(List<InternetOrderLine> internetOrderLines) {
		this.internetOrderLines = internetOrderLines;
	}

	public Time getOrderingDeadlineTime() {
		return orderingDeadlineTime;
	}

	public void setOrderingDeadlineTime(Time orderingDeadlineTime) {
		this.orderingDeadlineTime = orderingDeadlineTime;
	}
}
