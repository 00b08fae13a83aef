/*
 * Holds one soil count as a plain bean joining a route control, the soil ticket it was made from
 * and its lines; both constructors run fillDefaultValues after the superclass constructor.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The count of the soiled linen of a route control (SOILCOUNT), made from a soil ticket, with its
 * status and its lines.
 */
public class SoilCount extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private RouteControl routeControl;

	private SoilTicket soilTicket;

	private int status;

	private List<SoilCountLine> soilCountLines;

	public SoilCount() {
		super();
		fillDefaultValues();
	}

	public SoilCount(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		routeControl = null;
		soilTicket = null;
		status = 0;
		// A fresh empty list, so getSoilCountLines returns null only after setSoilCountLines is
		// given null; the setter keeps the caller's list itself, so later changes to that list
		// show through here.
		soilCountLines = new ArrayList<>();
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}

	public SoilTicket getSoilTicket() {
		return soilTicket;
	}

	public void setSoilTicket(SoilTicket soilTicket) {
		this.soilTicket = soilTicket;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<SoilCountLine> getSoilCountLines() {
		return soilCountLines;
	}

	public void setSoilCountLines(List<SoilCountLine> soilCountLines) {
		this.soilCountLines = soilCountLines;
	}
}
