/*
 * Declares the persistence contract for RouteControlExtraInfo records on top of
 * IPersistenceDelegate. It covers packing and truck loading status changes, review flags, tax
 * status, links between virtual and main route controls, and token updates, each keyed by a route
 * control id except getRouteControlID. Every member throws ServerArchipelException.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.RouteControlExtraInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDRouteControlExtraInfo extends IPersistenceDelegate<RouteControlExtraInfo> {

	public void updatePackingStatusInProgress(long routeControlId) throws ServerArchipelException;

	public void completePacking(long routeControlId, boolean completePacking) throws ServerArchipelException;

	public int getRouteBulkPackingStatus(long routeControlId) throws ServerArchipelException;

	public void updateTruckLoadingStatusInProgress(long routeControlId) throws ServerArchipelException;

	/**
	 * Answers only yes or no for the given id.
	 */
	public boolean existsRouteControlExtraInfo(long rcId) throws ServerArchipelException;

	public void createWithTruckLoadingStatusInProgress(long rcId) throws ServerArchipelException;

	public void finishTruckLoading(long routeControlId) throws ServerArchipelException;

	/**
	 * The field to mark is chosen by the caller through the columnName String, unlike the two mark
	 * methods below, which have fixed targets.
	 */
	public void markRouteControlExtraInfoFieldReviewed(String columnName, long routeControlId, boolean reviewed) throws ServerArchipelException;

	public void markInvoiceAdjustmentReviewed(long routeControlId, boolean reviewed) throws ServerArchipelException;

	public void markAccountsReceivableReviewed(long routeControlId, boolean reviewed) throws ServerArchipelException;

	public void updateRouteControlExtraInfoTaxStatus(long routeControlId, int taxStatus) throws ServerArchipelException;

	/**
	 * Takes a route id and an int day of week and returns a primitive long id.
	 */
	public long getRouteControlID(long routeId, int currentDayOfWeek) throws ServerArchipelException;

	/**
	 * Takes the virtual route control id first and the main route control id second.
	 */
	public void updateMainRouteControl(long virtualRouteControlId, long mainRouteControlId) throws ServerArchipelException;

	public boolean isMainRoute(long routeControlId) throws ServerArchipelException;

	/**
	 * Returns the whole RouteControl rather than just its id.
	 */
	public RouteControl getMainRouteControl(long virtualRouteControlId) throws ServerArchipelException;

	/**
	 * Takes a list of main route control ids and returns RouteControl objects.
	 */
	public List<RouteControl> getNotFinishedVirtualRoutes(List<Long> mainRouteControlIDs) throws ServerArchipelException;

	public void updateRouteControlWithToken(long routeControlId, String token) throws ServerArchipelException;


}
