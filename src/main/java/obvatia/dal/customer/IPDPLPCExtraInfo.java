/*
 * Declares the IPDPOChild delegate for PLPCExtraInfo, adding an in-place load variant, an
 * existence check by PLPC id and an int bulk packing type lookup.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.PLPCExtraInfo;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDPLPCExtraInfo extends IPDPOChild<PLPCExtraInfo>
{
	/**
	 * Returns nothing, so it fills the PLPCExtraInfo passed in.
	 */
	public void loadWithNotWriteToLog(PLPCExtraInfo plpcextrainfo)throws ServerArchipelException;
	public boolean existsPLPCExtraInfo(long lPLPCId)throws ServerArchipelException;
	public int getSpecificBulkPackingType(long lPLPCId) throws ServerArchipelException;    
}
