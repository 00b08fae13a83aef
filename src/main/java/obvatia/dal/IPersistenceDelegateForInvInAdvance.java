package obvatia.dal;

import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * This is an Interface declaring a method that a business object has to implement if it can take advantage of the InventoryInAdvance solution.
 *  
 */
public interface IPersistenceDelegateForInvInAdvance
{
	/**
	 * This method prepares the data necessary for the InventoryInAdvance solution.
	 * 
	 * @param id
	 * @param actionType
	 *            'N' = preload for next object 'P' = preload for previous object 'U' = unlock previous object
	 * @param columnsArray
	 * @throws ServerArchipelException
	 */
	public void prepareStatementsForInvInAdvance(long id, int actionType, ArrayList columnsArray) throws ServerArchipelException;

	/**
	 * This method prepares the data necessary for the InventoryInAdvance solution.
	 *
	 * @param id
	 * @param actionType
	 *            'N' = preload for next object 'P' = preload for previous object 'U' = unlock previous object
	 * @param columnsArray
	 * @param readDetailsAlso
	 * @param LOBsAlso
	 * @throws ServerArchipelException
	 */
	public void prepareStatementsForInvInAdvance(long id, int actionType, ArrayList columnsArray, boolean readDetailsAlso, boolean LOBsAlso) throws ServerArchipelException;

	/**
	 * This method closes the data necessary for the InventoryInAdvance solution.
	 *
	 * @throws ServerArchipelException
	 */
	public void closeStatementsForInvInAdvance() throws ServerArchipelException;
}
