/*
 * Persistence delegate for WearerInventory whose generic collection, create, load and store hooks
 * do nothing, while lookups by code go to the inherited genericLoadInfoByCode. The caller passes
 * the PersistentObject to be filled, and the flags are handed on unchanged.
 */
package obvatia.dal.rest;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.WearerInventory;
import obvatia.dal.PersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDWearerInventoryRest extends PersistenceDelegate<WearerInventory> implements IPDWearerInventoryRest {

    /**
     * Returns an empty list, and create below returns id 0, with no database access.
     */
    @Override
    public ArrayList<WearerInventory> getCollection(SelectionCriteria selectionCriteria) throws ServerArchipelException {
        return new ArrayList<>();
    }

    @Override
    public long create(PreparedStatement preparedStatement, WearerInventory object,
                          long sysUserID) throws Exception {
        return 0;
    }

    @Override
    public void loadInfo(PreparedStatement preparedStatement, WearerInventory object)
            throws Exception {
    }

    @Override
    public void store(PreparedStatement preparedStatement,
                         WearerInventory object, long sysUserID) throws Exception {
    }

    /**
     * Uses the shorter genericLoadInfoByCode overload, leaving whether info is loaded to the base
     * class default.
     */
    @Override
    public void retrieveObjectByCode(PersistentObject poObject, String code, boolean useEntityCodePrefix) throws ServerArchipelException {
        genericLoadInfoByCode(poObject, code, useEntityCodePrefix);
    }

    @Override
    public void retrieveObjectByCode(PersistentObject poObject, String code, boolean useEntityCodePrefix, boolean loadInfo) throws ServerArchipelException {
        genericLoadInfoByCode(poObject, code, useEntityCodePrefix, loadInfo);
    }
}
