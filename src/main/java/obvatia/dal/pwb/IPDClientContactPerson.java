/*
 * Declares child-record access for ClientContactPerson through IPDPOChild, adding per-client
 * queries for a maximum contact-person number and for a single contact person by type or for
 * invoicing.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.ClientContactPerson;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDClientContactPerson
        extends IPDPOChild<ClientContactPerson> {

    long getMaxCPNumber(long clientID)
            throws ServerArchipelException;

    /**
     * contactPersonType is a plain int, so its valid values are not fixed by the type.
     */
    ClientContactPerson getContactPersonForType(long clientID,
                                                int contactPersonType)
            throws ServerArchipelException;

    ClientContactPerson getInvoiceContactPerson(long clientID)
            throws ServerArchipelException;

}
