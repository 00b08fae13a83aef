package obvatia.dal.garment;

import obvatia.bl.garment.InternalSupplyChain;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for InternalSupplyChain.
 */
public interface IPDInternalSupplyChain extends IPersistenceDelegate<InternalSupplyChain> {
    /**
     * Takes a raw list of supply chains and updates them in bulk.
     */
    void updateInternalSupplyChains(ArrayList iscList) throws ServerArchipelException;

    /**
     * Int flags choose wearer versus customer scope and pricing versus hanger label use.
     */
    ArrayList<Long> getInternalSupplyChain(long levelID, int definitionLevel, int gradeCategory) throws ServerArchipelException;

    /**
     * Deletes supply chains for one org, garment type and process.
     */
    void deleteInternalSupplyChains(long stockRoomID, long stockDefinitionPerItemID, int gradeCategory) throws ServerArchipelException;
}
