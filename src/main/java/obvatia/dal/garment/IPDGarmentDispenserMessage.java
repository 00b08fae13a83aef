/*
 * Declares GarmentDispenserMessage persistence, with a lookup of a message id from its code and a
 * bulk store of a whole list of messages.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.GarmentDispenserMessage;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDGarmentDispenserMessage extends IPersistenceDelegate<GarmentDispenserMessage> {
    long getGDMForCode(String messageCode) throws ServerArchipelException;

    void storeAllGarmentDispenserMessages(ArrayList<GarmentDispenserMessage> gdMessages) throws ServerArchipelException;
}
