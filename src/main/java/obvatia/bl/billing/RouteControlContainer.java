package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Container;
import obvatia.bl.garment.ReasonCode;

/**
 * A container loaded on a route control (ROUTECONTROLCONTAINER): the ID is the route control's,
 * the container with its loading status and the reason why a container was not confirmed.
 */
public class RouteControlContainer extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Container container;

	/**
	 * Status is a plain int code that starts at 0.
	 */
	private int status;

	/**
	 * Stays null unless a reason is set for a container that was not confirmed.
	 */
	private ReasonCode notConfirmedReasonCode;

	public RouteControlContainer() {
		super();
		fillDefaultValues();
	}

	/**
	 * Pass the route control's ID, since the ID of this record is the route control's.
	 */
	public RouteControlContainer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		container = null;
		status = 0;
		notConfirmedReasonCode = null;
	}

	public Container getContainer() {
		return container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ReasonCode getNotConfirmedReasonCode() {
		return notConfirmedReasonCode;
	}

	public void setNotConfirmedReasonCode(ReasonCode notConfirmedReasonCode) {
		this.notConfirmedReasonCode = notConfirmedReasonCode;
	}
}
