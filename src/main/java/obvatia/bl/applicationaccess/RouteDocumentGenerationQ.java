/*
 * Holds one queued route-document job as plain persistent fields. Both constructors reset all
 * seven fields through fillDefaultValues, so an instance built with only an ID still has every
 * reference null and documentType 0 until the setters run. Each setter writes only its own field,
 * so plant, route, routeDate and routeControl are not checked against one another here.
 */
package obvatia.bl.applicationaccess;

import java.sql.Date;
import java.sql.Timestamp;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.Plant;

/**
 * An entry of the queue of route documents to be generated automatically: one route control
 * (route and date) and document type, the day the generation is planned for and when it was done
 * (null while it has not started).
 */
public class RouteDocumentGenerationQ extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private Route route;

	/**
	 * java.sql.Date holds the day only, while generatedTimestamp below also keeps the time of day.
	 */
	private Date routeDate;

	private Date plannedGenerationDate;

	private RouteControl routeControl;

	/**
	 * 0 after fillDefaultValues; setDocumentType stores any value without a check.
	 */
	private int documentType;

	private Timestamp generatedTimestamp;

	public RouteDocumentGenerationQ() {
		super();
		fillDefaultValues();
	}

	public RouteDocumentGenerationQ(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		route = null;
		routeDate = null;
		plannedGenerationDate = null;
		routeControl = null;
		documentType = 0;
		generatedTimestamp = null;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public Date getRouteDate() {
		return routeDate;
	}

	public void setRouteDate(Date routeDate) {
		this.routeDate = routeDate;
	}

	public Date getPlannedGenerationDate() {
		return plannedGenerationDate;
	}

	public void setPlannedGenerationDate(Date plannedGenerationDate) {
		this.plannedGenerationDate = plannedGenerationDate;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}

	public int getDocumentType() {
		return documentType;
	}

	public void setDocumentType(int documentType) {
		this.documentType = documentType;
	}

	public Timestamp getGeneratedTimestamp() {
		return generatedTimestamp;
	}

	public void setGeneratedTimestamp(Timestamp generatedTimestamp) {
		this.generatedTimestamp = generatedTimestamp;
	}
}
