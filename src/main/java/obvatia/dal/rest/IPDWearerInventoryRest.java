package obvatia.dal.rest;

import obvatia.bl.PersistentObject;
import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;

/**
 * REST access for loading wearer inventory objects by their code.
 */
public interface IPDWearerInventoryRest extends IPersistenceDelegateBasic {

    /**
     * Fills po from objectCode, creating the object when useEntityCodePrefix is set.
     */
    void retrieveObjectByCode(PersistentObject po, String objectCode, boolean useEntityCodePrefix) throws ServerArchipelException;
    /**
     * Same lookup as above, with an extra independent flag passed through.
     */
    void retrieveObjectByCode(PersistentObject po, String objectCode, boolean useEntityCodePrefix, boolean loadInfo) throws ServerArchipelException;

}
