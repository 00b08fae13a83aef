package obvatia.bl.delivery;

import obvatia.bl.IGenericManager;
import obvatia.bl.billing.RouteControl;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * The operations of the manager of the queue of route documents that are generated automatically,
 * one entry per route control and document type.
 */
public interface IAutomaticRouteDocumentsGenerationMgr extends IGenericManager {

	/**
	 * Every query is per document type, so one route control can have a queue entry for each type.
	 */
	List<Long> getRoutesIfInRouteDocumentGenerationQ(List<RouteControl> routeControlList, int docType) throws ServerArchipelException;

	void addRouteDocumentGenerationQForRouteControls(List<RouteControl> routeControlList, int docType) throws ServerArchipelException;

	/**
	 * The plant ID and document type narrow the routes checked; see
	 * getRoutesPlannedForAutomaticGeneration for the same pair.
	 */
	boolean areAllRoutesInRouteDocumentGenerationNotStarted(List<Long> routeControlIDs, long plantID, int docType) throws ServerArchipelException;

	List<Long> getRoutesPlannedForAutomaticGeneration(List<RouteControl> selectedRoutes, long plantID, int docType) throws ServerArchipelException;

	void deleteSelectedRoutesInRouteDocumentGenerationNotStarted(List<Long> routeControlIDs, long plantID, int docType) throws ServerArchipelException;
}
