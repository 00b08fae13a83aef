package obvatia.dal.rest;

import obvatia.bl.PersistentObject;
import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.exceptions.ServerArchipelException;

/**
 * REST access for loading wearer inventory objects by their code.
 */
public interface IPDWearerInventoryRest extends IPersistenceDelegateBasic {

    /**
     * Fills po with the record whose code is objectCode; useEntityCodePrefix is passed on to the
     * by-code load.
     */
    void retrieveObjectByCode(PersistentObject po, String objectCode, boolean useEntityCodePrefix) throws ServerArchipelException;
    /**
     * Same lookup as above; loadInfo says whether the found record's info is loaded too.
     */
    void retrieveObjectByCode(PersistentObject po, String objectCode, boolean useEntityCodePrefix, boolean loadInfo) throws ServerArchipelException;

}
