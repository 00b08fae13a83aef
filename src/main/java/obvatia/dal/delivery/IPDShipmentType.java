/*
 * Extends IPersistenceDelegate for ShipmentType with one parameterless lookup that returns a
 * single ShipmentType.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.ShipmentType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDShipmentType extends IPersistenceDelegate<ShipmentType> {

    public ShipmentType getShipmentTypeForOneOffOrdering() throws ServerArchipelException;

}
