/*
 * Declares persistence for LTXSortSession with no operations beyond the generic delegate.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.LTXSortSession;
import obvatia.dal.IPersistenceDelegate;

public interface IPDLTXSortSession extends IPersistenceDelegate<LTXSortSession>{
    
}
