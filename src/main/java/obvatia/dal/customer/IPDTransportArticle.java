/*
 * Declares the persistence delegate for TransportArticle, extending the generic
 * IPersistenceDelegate with one lookup that takes no arguments and two that take a route control
 * ID; every added method can throw ServerArchipelException.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.TransportArticle;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.tla.TLARouteStopOrderLineDTO;
import obvatia.dto.tla.TLAScannedContainersDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public abstract interface IPDTransportArticle
        extends IPersistenceDelegate<TransportArticle> {

    public PersistentObject getDefaultTransportArticle()
            throws ServerArchipelException;

    public TLAScannedContainersDTO getTransportArticlesByStatusesForRouteControlID(long routeControlID) throws
            ServerArchipelException;

    public List<TLARouteStopOrderLineDTO> getTransportArticleListForStopOrder(long routeControlID) throws
            ServerArchipelException;
}
