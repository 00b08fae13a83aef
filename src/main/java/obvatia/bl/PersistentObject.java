package obvatia.bl;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the business objects that a persistence delegate stores: the ID of the record and the
 * user and time of its last change. An ID of -1 (or 0) marks an object not yet stored.
 */
public abstract class PersistentObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private long ID;

	private long systemUserID;

	private Timestamp timestamp;

	/**
	 * What is to be done with the object when it is saved with its parent or in a list: 'I'
	 * insert, 'U' update, 'D' delete; ' ' or 'X' nothing.
	 */
	private char dbFlag = ' ';

	/**
	 * Whether the object is held by the cache of a transaction (PersistentObjectsCache).
	 */
	private transient boolean cached;

	public PersistentObject() {
		// -1 marks the object as not yet stored until a delegate sets its ID.
		this(-1L);
	}

	public PersistentObject(long ID) {
		this.ID = ID;
	}

	/**
	 * Sets the fields of the object to their defaults; the constructors of the subclasses call it.
	 */
	public abstract void fillDefaultValues();

	public long getID() {
		return ID;
	}

	public void setID(long ID) {
		this.ID = ID;
	}

	public long getSystemUserID() {
		return systemUserID;
	}

	public void setSystemUserID(long systemUserID) {
		this.systemUserID = systemUserID;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	public char getDbFlag() {
		return dbFlag;
	}

	public void setDbFlag(char dbFlag) {
		this.dbFlag = dbFlag;
	}

	public boolean isCached() {
		return cached;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}

	/**
	 * The objects of the first list followed by those of the second that the first does not hold
	 * (the same object, or a stored one of the same class and ID); a null list counts as empty.
	 */
	public static <T extends PersistentObject> ArrayList<T> union(List<T> first, List<T> second) {
		ArrayList<T> result = new ArrayList<>();
		for (List<T> list : java.util.Arrays.asList(first, second)) {
			if (list == null) {
				continue;
			}
			for (T po : list) {
				// Objects with an ID of 0 or less match only by identity, so two unstored equal
				// objects are both kept. Duplicates within the first list are dropped too. For
				// [A(5)] and [A(5)', B(-1)] the result is [A(5), B(-1)].
				if (result.stream().noneMatch(other -> other == po || other.getClass() == po.getClass() && po.getID() > 0 && other.getID() == po.getID())) {
					result.add(po);
				}
			}
		}
		return result;
	}
}
