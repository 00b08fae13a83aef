/*
 * Declares persistence for LTXSortingMethod with no added operations.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.LTXSortingMethod;
import obvatia.dal.IPersistenceDelegate;

public interface IPDLTXSortingMethod extends IPersistenceDelegate<LTXSortingMethod> {
  


}
