/*
 * Binds SerialDevice to the generic IPersistenceDelegate contract without adding methods.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.SerialDevice;
import obvatia.dal.IPersistenceDelegate;

public interface IPDSerialDevice extends IPersistenceDelegate<SerialDevice> {
    
}
