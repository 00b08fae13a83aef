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
     * definitionLevel says what levelID is (1 stock room, 2 stock room product, 3 stock definition
     * per item); gradeCategory is the grade category looked for.
     */
    ArrayList<Long> getInternalSupplyChain(long levelID, int definitionLevel, int gradeCategory) throws ServerArchipelException;

    /**
     * Deletes supply chains of one grade category for a stock room or stock definition per item.
     */
    void deleteInternalSupplyChains(long stockRoomID, long stockDefinitionPerItemID, int gradeCategory) throws ServerArchipelException;
}
