/*
 * Declares garment dispenser persistence. It looks up a dispenser for a customer by code, delivery
 * point or pool. It lists dispensers for initial upload, for the message broker per plant code,
 * for active PLPC links and for WnC. It also reads dispenser codes from a type or a wearer and
 * checks wearers, secondary ids and communication methods.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.GarmentDispenser;
import obvatia.bl.garment.dispenser.GarmentDispenserForMessageBroker;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDGarmentDispenser extends IPersistenceDelegate<GarmentDispenser> {
    /**
     * bioOrNonBio is an int, not a boolean, and the result is a dispenser code String.
     */
    String getFirstGarmentDispenserCode(long typeID, int mode, int bioOrNonBio, boolean b) throws ServerArchipelException;

    boolean hasCustomerNotConnectedWearers(long poolCustomerID) throws ServerArchipelException;

    List<GarmentDispenser> getGarmentDispensersForInitialUpload(long customerId, String typeCode, String gender) throws ServerArchipelException;

    List<GarmentDispenser> getAllRecordsLinkedWithActivePLPC(long selectedPlctID) throws ServerArchipelException;

    int getMaxDispenserNumberForCustomer(long customerID) throws ServerArchipelException;

    String getFirstGarmentDispenserCodeFromWearer(long wearerID) throws ServerArchipelException;

    int getInterfaceTypeGarmentDispenser(long gdID) throws ServerArchipelException;

    GarmentDispenser getGarmentDispenserForCode(long customerID, String code) throws ServerArchipelException;

    GarmentDispenser getGarmentDispenserForDeliveryPoint(long customerID, long deliveryPointID) throws ServerArchipelException;

    /**
     * Both show switches are ints, not booleans, so callers pass numeric values.
     */
    GarmentDispenser getGarmentDispenserForCustomerPool(long custOrgId, int showWearerartPoolsRecords, int showNotAtCustomerOrStatusPools) throws ServerArchipelException;

    boolean hasGarmentDispenserForSecondaryID(long garmentTypeId) throws ServerArchipelException;

    /**
     * Returns a list, while hasDispenserForCommunicationMethod checks the same customer, interface
     * type and sequence number plus a communication method.
     */
    List<GarmentDispenser> getGarmentDispenserForCustomer(long customerID, int interfaceType, int sequenceNumber) throws ServerArchipelException;

    List<GarmentDispenser> getSpecificWnCGarmentDispensers(long custOrgId, int mode, String st, String ed) throws ServerArchipelException;

    /**
     * No-argument overload; the form above narrows by customer org id, mode and two String
     * arguments.
     */
    List<GarmentDispenser> getSpecificWnCGarmentDispensers() throws ServerArchipelException;

    List<GarmentDispenserForMessageBroker> getGarmentDispensersForMessageBroker(String plantCode) throws ServerArchipelException;

    /**
     * Checks whether the customer has a dispenser with this interface type, sequence number and
     * communication method.
     */
    boolean hasDispenserForCommunicationMethod(long customerID, int interfaceType, int sequenceNumber, int communicationMethod) throws ServerArchipelException;
}
