package obvatia.dal.ors;

import obvatia.bl.ors.UniqueORPackRagContents;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * The Interface IPDUniqueORPackRagContents.
 */
public interface IPDUniqueORPackRagContents extends IPDPOChild<UniqueORPackRagContents> {
	
	/**
	 * Gets the all unique orpack rag contents for ragged item.
	 *
	 * @param raggedItemID the ragged item id
	 * @return the all unique orpack rag contents for ragged item
	 * @throws ServerArchipelException the server archipel exception
	 */
	public ArrayList<UniqueORPackRagContents> getAllUniqueORPackRagContentsForRaggedItem(long raggedItemID) throws ServerArchipelException;
	
	/**
	 * Delete orpack rag contents for ragged item.
	 *
	 * @param uniqueORPackContentsID the unique OR pack contents ID
	 * @param raggedItemID the ragged item id
	 * @throws ServerArchipelException the server archipel exception
	 */
	public void deleteORPackRagContentsForRaggedItem(long uniqueORPackContentsID, long raggedItemID) throws ServerArchipelException;
}
