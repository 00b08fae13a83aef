/*
 * Declares persistence for PickedUpContainers through IPersistenceDelegate. Three finders return
 * List<PickedUpContainers> and take whole RouteControl objects (one also takes a Customer) rather
 * than ids. A fourth, void method takes a PickedUpContainers object and an int quantity.
 */
package obvatia.dal.delivery;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.PickedUpContainers;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDPickedUpContainers extends IPersistenceDelegate<PickedUpContainers> {


    List<PickedUpContainers> findContainersForCustomer(RouteControl routeControl, Customer customer) throws ServerArchipelException;

    List<PickedUpContainers> findContainersForRouteControl(RouteControl routeControl) throws ServerArchipelException;

    void updatePickedUpContainersQuantity(PickedUpContainers pickedUpContainers, int quantity) throws ServerArchipelException;

    List<PickedUpContainers> findContainerPickupToAddToRouteControl(RouteControl routeControl) throws ServerArchipelException;
}
