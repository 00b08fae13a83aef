/*
 * Declares the persistence contract for TreatmentType objects on top of
 * IPersistenceDelegate<TreatmentType>, adding lookups by selection criteria, business unit, code,
 * level string and Sterilizer.
 */
package obvatia.dal.product;

import obvatia.bl.ors.Sterilizer;
import obvatia.bl.product.TreatmentType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public interface IPDTreatmentType
    extends IPersistenceDelegate<TreatmentType>
{
    /**
     * The raw ArrayList gives no element type, so callers must cast each entry themselves.
     */
    public ArrayList getCollectionForCombo(SelectionCriteria p_sc) throws ServerArchipelException;

    public boolean isTreatmentTypeConnectedToBU(long p_businessUnitID) throws ServerArchipelException;

    public long getTreatmentTypeForCode(String p_code) throws ServerArchipelException;

    /**
     * Unlike the other methods here, this one throws SQLException rather than
     * ServerArchipelException, so callers must handle the JDBC exception directly.
     */
    public List<TreatmentType> getAllActiveTreatmentTypes() throws SQLException;

    public List<TreatmentType> getTreatmentTypesForUIFromPLPCLevel(String p_plpcLevel)
    throws ServerArchipelException;

    public List<TreatmentType> getTreatmentTypesForUIFromProductLevel(String p_prodLevel)
    throws ServerArchipelException;

    public List<TreatmentType> getTreatmentTypesForSterilizer(Sterilizer sterilizer)
    throws ServerArchipelException;

}
