package obvatia.dal.ors;

import obvatia.bl.ors.UniqueORPackUniqueContents;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Child persistence delegate (IPDPOChild) for UniqueORPackUniqueContents.
 */
public interface IPDUniqueORPackUniqueContents extends IPDPOChild<UniqueORPackUniqueContents> {
	
	/**
	 * Returns every unique-contents row linked to the given unique item.
	 */
	public ArrayList<UniqueORPackUniqueContents> getUniqueORPackUniqueContentsForUniqueItem(long uniqueItemID) throws ServerArchipelException;
	
	/**
	 * Deletes every contents row of the unique item with the given ID.
	 */
	public void deleteUniqueORPackUniqueContents(long uniqueitemID) throws ServerArchipelException;

}
