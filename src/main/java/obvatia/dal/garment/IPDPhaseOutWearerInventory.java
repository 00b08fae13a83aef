/*
 * Declares persistence operations for phase-out wearer inventory records tied to a product
 * conversion. The reads fetch all records and the start date for one conversion ID. Both deletes
 * take a conversion ID and an employment ID, and the existence check works from a wearer inventory
 * ID.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.PhaseOutWearerInventory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

/**
 * Persistence delegate for class PhaseOutWearerInventory
 */
public interface IPDPhaseOutWearerInventory extends IPersistenceDelegate<PhaseOutWearerInventory> {
    ArrayList<PhaseOutWearerInventory> getAllForProductConversion(long ID_Conversion) throws ServerArchipelException;
    java.sql.Date getStartDateFromProductConversion(long ID_Conversion) throws ServerArchipelException;
    void deleteWIforPhaseOutProductMoveWearer(long ID_ProductConversion,long ID_Employment) throws ServerArchipelException;
    void deleteAfterUndoConversion(long ID_ProductConversion,long ID_Employment) throws ServerArchipelException;
    boolean existsPhaseOutWearerInventory(long ID_WearerInventory) throws ServerArchipelException;
}
