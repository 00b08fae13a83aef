package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A client delivery note line whose items were delivered late: the line that should have delivered
 * them, the line that did, when they came and when the missing items were credited.
 */
public class ClientDelNoteLineDelayed extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Both lines have the same type, so swapping deliveryLine and deliveredLine still compiles;
	 * the first should have delivered the items, the second did.
	 */
	private ClientDeliveryNoteLine deliveryLine;
	private ClientDeliveryNoteLine deliveredLine;
	/**
	 * The setters keep the caller's java.sql.Date, which is mutable, so later changes to that
	 * object show here.
	 */
	private Date deliveredDate;
	private Date creditDate;

	public ClientDelNoteLineDelayed() {
		super();
		fillDefaultValues();
	}

	public ClientDelNoteLineDelayed(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		deliveryLine = null;
		deliveredLine = null;
		deliveredDate = null;
		creditDate = null;
	}

	public ClientDeliveryNoteLine getDeliveryLine() {
		return deliveryLine;
	}

	public void setDeliveryLine(ClientDeliveryNoteLine deliveryLine) {
		this.deliveryLine = deliveryLine;
	}

	public ClientDeliveryNoteLine getDeliveredLine() {
		return deliveredLine;
	}

	public void setDeliveredLine(ClientDeliveryNoteLine deliveredLine) {
		this.deliveredLine = deliveredLine;
	}

	public Date getDeliveredDate() {
		return deliveredDate;
	}

	public void setDeliveredDate(Date deliveredDate) {
		this.deliveredDate = deliveredDate;
	}

	public Date getCreditDate() {
		return creditDate;
	}

	public void setCreditDate(Date creditDate) {
		this.creditDate = creditDate;
	}
}
