/*
 * Generic persistence for SurveyType, with no methods of its own.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.SurveyType;
import obvatia.dal.IPersistenceDelegate;

public interface IPDSurveyType extends IPersistenceDelegate<SurveyType> {
}
