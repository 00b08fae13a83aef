/*
 * Declares persistence for TreatmentTypePerBU, adding nothing beyond IPersistenceDelegate.
 */
package obvatia.dal.product;

import obvatia.bl.product.TreatmentTypePerBU;
import obvatia.dal.IPersistenceDelegate;

public interface IPDTreatmentTypePerBU
    extends IPersistenceDelegate<TreatmentTypePerBU>
{
}
