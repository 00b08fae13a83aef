/*
 * Declares RouteExtraInfo operations keyed by a child route id (an existence check, a read and
 * unlinking), plus filling a given Route with its link details, on top of
 * IPersistenceDelegate<RouteExtraInfo>.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteExtraInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDRouteExtraInfo extends IPersistenceDelegate<RouteExtraInfo> {
    public boolean existsRouteExtraInfo(long childRouteId) throws ServerArchipelException;
    public void unlinkFromMainRoute(long childRouteId) throws ServerArchipelException;
    public RouteExtraInfo getRouteExtraInfo(long childRouteId) throws ServerArchipelException;
    public void populateInfoAboutLinkToRoute(Route route) throws ServerArchipelException;
}
