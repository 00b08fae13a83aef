/*
 * Declares child-record access for ClientFinishingMethod through IPDPOChild. It adds removal keyed
 * by client and finishing method, client and ID lookups, and a per-client FinishingMethod query.
 */
package obvatia.dal.pwb;

import obvatia.bl.product.FinishingMethod;
import obvatia.bl.pwb.ClientFinishingMethod;
import obvatia.dal.IPDPOChild;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDClientFinishingMethod extends IPDPOChild<ClientFinishingMethod> {

    void removeClientFinishingMethod(long clientID, long finishingMethodID) throws ServerArchipelException;

    /**
     * Takes one finishing method ID and returns a single long.
     */
    long getClientWithFinishingMethodFilter(long finishingMethodID) throws ServerArchipelException;
    List<Long> getFinishingMethodIDsForClient(long customerID) throws ServerArchipelException;

    /**
     * Needs an inventoryID, a languageID and a WebLanguagesDTO together with clientID.
     */
    List<FinishingMethod> getFinishingMethodsPerClient(long inventoryID, long languageID, WebLanguagesDTO webLanguagesDTO, long clientID) throws ServerArchipelException;

}
