package obvatia.dal;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Interface for persistence delegates of objects that are child objects of another object.
 * If an object has multiple objects of the same type as children, then the recommended way to store them is as follows:
 * 1) remove all children objects of this type referencing the parent object
 * 2) store all children objects as new objects
 * This approach assumes that there is a field in the DB for each of the children objects that references the parent object.
 * It is assumed that the DB structure is such that each child type can be modified independently from the others.
 */
public interface IPDPOChild <T extends PersistentObject & IPOChild> extends IPersistenceDelegate<T> {
	public void storeAll (long nObjectID, List<T> rowList)  throws ServerArchipelException ;
	public void storeAll (long nObjectID, List<T> rowList, boolean isRemoveAll) throws ServerArchipelException;
	public List<T> loadAll (long nObjectID) throws ServerArchipelException;
	public void removeAll (long nObjectID) throws ServerArchipelException;
	public void removeAll (long nObjectID, boolean isRetainSystemRows) throws ServerArchipelException;
	public void remove (T nStatus) throws ServerArchipelException;
}
