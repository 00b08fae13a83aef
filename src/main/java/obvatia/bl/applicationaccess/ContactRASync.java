package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.garment.MobileDevice;

/**
 * A contact sent to a mobile device of the route assistant (CONTACTRASYNC) for a route
 * control; the ID is that of the contact. The record is removed when the contact changes, so it
 * is sent again.
 */
public class ContactRASync extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private MobileDevice mobileDevice;

	private RouteControl routeControl;

	public ContactRASync() {
		super();
		fillDefaultValues();
	}

	/**
	 * Pass the ID of the contact, since this record shares it.
	 */
	public ContactRASync(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Device and route control stay null until set. Together they say where the contact went
		// and for which control.
		mobileDevice = null;
		routeControl = null;
	}

	public MobileDevice getMobileDevice() {
		return mobileDevice;
	}

	public void setMobileDevice(MobileDevice mobileDevice) {
		this.mobileDevice = mobileDevice;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}
}
