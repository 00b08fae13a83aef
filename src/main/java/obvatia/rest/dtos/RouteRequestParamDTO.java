/*
 * Groups the parameters that select one route: route number, driving date and plant code, all
 * given at construction.
 */
package obvatia.rest.dtos;

import java.sql.Date;

public class RouteRequestParamDTO {

	private int routeNumber;

	/**
	 * Typed as java.sql.Date, the JDBC date type, so it can be bound directly as a date parameter.
	 */
	private Date drivingDate;

	private String plantCode;

	public RouteRequestParamDTO(int routeNumber, Date drivingDate, String plantCode) {
		this.routeNumber = routeNumber;
		this.drivingDate = drivingDate;
		this.plantCode = plantCode;
	}

	public int getRouteNumber() {
		return routeNumber;
	}

	public void setRouteNumber(int routeNumber) {
		this.routeNumber = routeNumber;
	}

	public Date getDrivingDate() {
		return drivingDate;
	}

	public void setDrivingDate(Date drivingDate) {
		this.drivingDate = drivingDate;
	}

	public String getPlantCode() {
		return plantCode;
	}

	public void setPlantCode(String plantCode) {
		this.plantCode = plantCode;
	}

}
