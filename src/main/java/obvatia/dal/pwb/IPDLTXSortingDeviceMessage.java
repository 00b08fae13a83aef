/*
 * Declares lookups of messages for a sorting device, on the child-object delegate contract.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.LTXSortingDeviceMessage;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDLTXSortingDeviceMessage extends IPDPOChild<LTXSortingDeviceMessage>{
    
    public ArrayList<LTXSortingDeviceMessage> getCommandForMovingDevice(long _deviceID)throws ServerArchipelException; 
    
    /**
     * Filters by device, an int status code and a raw ArrayList of types.
     */
    public ArrayList<LTXSortingDeviceMessage> getCommandsForDevice(long _deviceID, int _status, ArrayList _types) throws ServerArchipelException;
            
}
