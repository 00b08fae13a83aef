package obvatia.dal.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.ors.OrLabelsPerWorkstation;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.SQLException;

/**
 * Common interface for persisting OrLabelsPerWorkstation.
 *
 */

public interface IPDOrLabelsPerWorkstation extends IPersistenceDelegate<OrLabelsPerWorkstation>
{
    /**
     * Removes any PersistentObject, not only OrLabelsPerWorkstation.
     */
    public void removeObject(PersistentObject oblToRemove) throws ServerArchipelException;
    /**
     * Delete and update here declare SQLException, so JDBC errors reach callers unwrapped.
     */
    public void deleteForPrintLabels(long workstation, long productID, long sizeDefinition, long fmID)  throws SQLException ;
    /**
     * Rows are matched on workstation, product, size definition and finishing method IDs, the same key as
     * deleteForPrintLabels.
     */
    public void updateForPrintLabels(int quantity, long workstation, long productID, long sizeDefinition, long fmID)  throws SQLException ;
    /**
     * Stores orLabelsPerWorkstation over the row of prevOrLabel, the label as it was before.
     */
    public void updateORLabelForWorkstation(OrLabelsPerWorkstation orLabelsPerWorkstation, OrLabelsPerWorkstation prevOrLabel)throws ServerArchipelException;
    public int getQuantityForWorkstationProduct(long workstation, long productID, long sizeDefinition, long fmID)  throws SQLException;
}
