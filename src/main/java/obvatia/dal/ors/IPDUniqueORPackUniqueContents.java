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
	 * Here uniqueitemID is a long, while elsewhere in this package an id code is passed as a String.
	 */
	public void deleteUniqueORPackUniqueContents(long uniqueitemID) throws ServerArchipelException;

}
