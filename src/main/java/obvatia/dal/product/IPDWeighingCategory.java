/*
 * Declares the persistence contract for WeighingCategory, adding combo and link lists, EAN
 * uniqueness and default-tax checks, an export read with a matching export-date update, loaders
 * that fill a passed object, and lookups by plant, customer, dialog and packing note. Every added
 * method reports failure through ServerArchipelException. The export read takes its date range as
 * strings, so their format must follow the implementing SQL.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.WeighingCategory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDWeighingCategory
    extends IPersistenceDelegate<WeighingCategory>
{
    public ArrayList<WeighingCategory> getCollectionForCombo(SelectionCriteria sc) throws ServerArchipelException;

    /**
     * The raw ArrayList return gives no element type, unlike getCollectionForCombo above it.
     */
    public ArrayList getAllLinkWeighingCategorys(SelectionCriteria sc) throws ServerArchipelException;

    public void loadAdditionalInfoForManualInvoice(WeighingCategory p_weighingCategory, long businessUnitID, long customerID)
    throws ServerArchipelException;

    /**
     * The EAN number is passed as a long, so any leading zeros of the printed code cannot be
     * carried in this value.
     */
    public boolean isEANNumberUnique(long weighingCategoryID, long eanNumber) throws ServerArchipelException;

    public long getNoOfCustGDefTaxChangedForWeighingCategory(long weighingCategoryID, long dtChangeDefaultTaxServiceID)
    throws ServerArchipelException;

    /**
     * The dates are plain strings and the company number is an int, and exportAll is a separate
     * boolean switch.
     */
    public ArrayList getWeighingCategoryForProteusExport(String expStartDate, String expEndDate, int companyNr , boolean exportAll)
    throws ServerArchipelException;

    public void updateExportDate(long weighingCategoryID)
    throws ServerArchipelException;

    /**
     * The method returns nothing, so its only output is the PersistentObject passed in.
     */
    void loadActivityDetails(PersistentObject p_weighingCategory)
    throws ServerArchipelException;

    void loadWeighingCategoryMinimalInfo(PersistentObject p_weighingCategory)
    throws ServerArchipelException;

    List<WeighingCategory> getWeighingCategoriesForCurtains(long i_businessUnitID, long i_plantID)
    throws ServerArchipelException;

    public WeighingCategory loadWeighingCategoryForWeighingCategoryDialog(long i_weighingCategoryID)
    throws ServerArchipelException;

    /**
     * Two booleans widen the result to inactive categories and to those assigned to other
     * customers, and both are placed before the business unit and plant IDs.
     */
    List<WeighingCategory> getWeighingCategoriesForCustomer(
        long i_customerID, boolean i_includeInactive, boolean i_includeAssignedToOtherCustomers,
        long i_businessUnitID, long i_plantID)
        throws ServerArchipelException;

    public WeighingCategory getDefaultWeighingCategoryForPackingNote(long p_packingNoteID)
    throws ServerArchipelException;
}
