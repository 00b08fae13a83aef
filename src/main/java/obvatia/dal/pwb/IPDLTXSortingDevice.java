/*
 * Declares persistence for LTXSortingDevice, adding nothing to the generic delegate.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.LTXSortingDevice;
import obvatia.dal.IPersistenceDelegate;

public interface IPDLTXSortingDevice extends IPersistenceDelegate<LTXSortingDevice>{
    
}
