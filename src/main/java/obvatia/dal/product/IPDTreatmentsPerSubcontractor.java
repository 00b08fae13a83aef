/*
 * Declares persistence for TreatmentsPerSubcontractor as an IPDPOChild, adding a bulk removal
 * keyed by subcontractor ID and a details lookup keyed by the record's own ID.
 */
package obvatia.dal.product;

import obvatia.bl.product.TreatmentsPerSubcontractor;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDTreatmentsPerSubcontractor
    extends IPDPOChild<TreatmentsPerSubcontractor>
{
    void removeAllTreatmentsForSubcontractor(long p_subcontractorID)
    throws ServerArchipelException;

    TreatmentsPerSubcontractor getTreatmentsPerSubcontractorDetails(long p_treatmentsPerSubcontractorID)
    throws ServerArchipelException;
}
