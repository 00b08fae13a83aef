/*
 * Declares a child persistence delegate typed to VisitingMonth that adds no methods.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.VisitingMonth;
import obvatia.dal.IPDPOChild;

public abstract interface IPDVisitingMonth extends IPDPOChild<VisitingMonth> {

}
