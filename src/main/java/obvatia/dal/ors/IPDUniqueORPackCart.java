package obvatia.dal.ors;

import obvatia.bl.ors.UniqueORPackCart;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * <p>Title: IPDUniqueORPackCart</p>
 *
 * <p>Description: Interface for IPersistenceDelegate implementations of UniqueORPackCart</p>
 *
 */
public interface IPDUniqueORPackCart extends IPersistenceDelegate <UniqueORPackCart>{

	/**
	 * Checks for a cart record tying the unique item to the given cart.
	 */
	public boolean existUniqueORPackCartForUniqueItem(long uniqueItemID, long cartID) throws ServerArchipelException;

	/**
	 * Despite the exist prefix, this returns a long, not a boolean.
	 */
	public long existUniqueORPackForUniqueItem(long uniqueItemID)throws ServerArchipelException;
}
