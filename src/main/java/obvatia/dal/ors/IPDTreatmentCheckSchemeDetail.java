/*
 * Narrows the generic persistence delegate to TreatmentCheckSchemeDetail objects and adds no
 * methods.
 */
package obvatia.dal.ors;

import obvatia.bl.ors.TreatmentCheckSchemeDetail;
import obvatia.dal.IPersistenceDelegate;

public interface IPDTreatmentCheckSchemeDetail extends IPersistenceDelegate<TreatmentCheckSchemeDetail> {
	
}
