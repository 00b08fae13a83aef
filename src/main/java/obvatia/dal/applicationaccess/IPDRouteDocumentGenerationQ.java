package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.RouteDocumentGenerationQ;
import obvatia.bl.billing.RouteControl;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Delegate for the route document generation queue; every query is scoped by a module ID.
 */
public interface IPDRouteDocumentGenerationQ extends IPersistenceDelegate<RouteDocumentGenerationQ> {
    
    /**
     * Returns the IDs of the given routes that are already queued for generation of the document type.
     */
    public List<Long> getRoutesIfInRouteDocumentGeneration(List<RouteControl> routeControls, int documentType) throws ServerArchipelException;
    
    /**
     * Checks queue entries of the given plant and document type for these routes; "not started"
     * restricts the check to pending entries.
     */
    public boolean areAllRoutesInRouteDocumentGenerationNotStarted(List<Long> routeControlIDs, long plantID, int documentType) throws ServerArchipelException;
    
    public List<Long> getRoutesPlannedForAutomaticGeneration(List<RouteControl> routeControls,long plantID, int documentType) throws ServerArchipelException;
    
    /**
     * Deletes only entries that have not started, for this plant and document type.
     */
    public void deleteRoutesInRouteDocumentGenerationNotStarted(List<Long> routeControlIDs, long plantID, int documentType) throws ServerArchipelException;
    
    public void deleteRouteAfterCancelInvoice(RouteControl pRouteControl) throws ServerArchipelException;
    
}
