/*
 * Manages the queue of route documents waiting for automatic generation, passing queries and
 * deletions straight to pdRouteDocumentGenerationQ and building new queue rows itself. Rows are
 * tied to a route control and a document type, and the not-started check, planned-routes query and
 * deletion also take a plant ID. Only the add and delete methods are marked to commit.
 */
package obvatia.bl.delivery;

import obvatia.bl.GenericManager;
import obvatia.bl.applicationaccess.RouteDocumentGenerationQ;
import obvatia.bl.billing.RouteControl;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDRouteDocumentGenerationQ;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class AutomaticRouteDocumentsGenerationMgr extends GenericManager implements IAutomaticRouteDocumentsGenerationMgr {

	private IPDRouteDocumentGenerationQ pdRouteDocumentGenerationQ;

	@Override
	public List<Long> getRoutesIfInRouteDocumentGenerationQ(List<RouteControl> routeControlList, int docType)
					throws ServerArchipelException {
		return pdRouteDocumentGenerationQ.getRoutesIfInRouteDocumentGeneration(routeControlList, docType);
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void addRouteDocumentGenerationQForRouteControls(List<RouteControl> routeControlList, int docType)
					throws ServerArchipelException {
		// A null or empty list adds nothing.
		if (routeControlList == null || routeControlList.isEmpty()) {
			return;
		}

		// Each RouteControl produces one new row; routes already queued are not filtered out here,
		// so getRoutesIfInRouteDocumentGenerationQ is the query for checking beforehand.
		for (RouteControl routeControl : routeControlList) {

			RouteDocumentGenerationQ routeDocumentGenerationQ = new RouteDocumentGenerationQ();
			routeDocumentGenerationQ.setPlant(routeControl.getPlant());
			routeDocumentGenerationQ.setRoute(routeControl.getRoute());
			routeDocumentGenerationQ.setRouteDate(routeControl.getOriginalDrivingDate());
			// This java.sql.Date is built from the current time in milliseconds, so the row is
			// planned for the moment it is added.
			routeDocumentGenerationQ.setPlannedGenerationDate(new Date(System.currentTimeMillis()));
			routeDocumentGenerationQ.setRouteControl(routeControl);
			routeDocumentGenerationQ.setDocumentType(docType);
			routeDocumentGenerationQ.setGeneratedTimestamp(null);
			pdRouteDocumentGenerationQ.create(routeDocumentGenerationQ);
		}
	}

	/**
	 * The answer comes directly from the data layer for the given route control IDs, plant and
	 * document type.
	 */
	@Override
	public boolean areAllRoutesInRouteDocumentGenerationNotStarted(List<Long> routeControlIDs, long plantID, int docType)
					throws ServerArchipelException {
		return pdRouteDocumentGenerationQ.areAllRoutesInRouteDocumentGenerationNotStarted(routeControlIDs, plantID, docType);
	}

	@Override
	public List<Long> getRoutesPlannedForAutomaticGeneration(List<RouteControl> selectedRoutes, long plantID, int docType)
					throws ServerArchipelException {
		return pdRouteDocumentGenerationQ.getRoutesPlannedForAutomaticGeneration(selectedRoutes, plantID, docType);
	}

	@AbsTransactional(doCommit = true)
	@Override
	public void deleteSelectedRoutesInRouteDocumentGenerationNotStarted(List<Long> routeControlIDs, long plantID, int docType)
					throws ServerArchipelException {
		// Plant and document type narrow which queued rows are removed.
		pdRouteDocumentGenerationQ.deleteRoutesInRouteDocumentGenerationNotStarted(routeControlIDs, plantID, docType);
	}

}
