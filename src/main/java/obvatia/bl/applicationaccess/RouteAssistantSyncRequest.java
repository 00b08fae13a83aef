package obvatia.bl.applicationaccess;

import java.sql.Timestamp;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;

/**
 * A request to the route assistant of a route control to synchronise its data (e.g. after its
 * contacts changed): when the request was sent to the device and when the device synchronised.
 */
public class RouteAssistantSyncRequest extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The route control whose route assistant is to synchronise; null on a new request.
	 */
	private RouteControl routeControl;

	private Timestamp sentTimestamp;

	private Timestamp syncTimestamp;

	public RouteAssistantSyncRequest() {
		super();
		fillDefaultValues();
	}

	public RouteAssistantSyncRequest(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		routeControl = null;
		// Both stay null on a new request: sentTimestamp until the request goes to the device,
		// syncTimestamp until the device has synchronised.
		sentTimestamp = null;
		syncTimestamp = null;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}

	public Timestamp getSentTimestamp() {
		return sentTimestamp;
	}

	public void setSentTimestamp(Timestamp sentTimestamp) {
		this.sentTimestamp = sentTimestamp;
	}

	public Timestamp getSyncTimestamp() {
		return syncTimestamp;
	}

	public void setSyncTimestamp(Timestamp syncTimestamp) {
		this.syncTimestamp = syncTimestamp;
	}
}
