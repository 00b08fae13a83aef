/*
 * Replaces the string-keyed storage of ObjectsCache with one map per runtime class, keyed by each
 * object's ID, and marks stored objects through their cached flag. Adding sets the flag, removing
 * clears it, and get and isCached report a hit only while the stored object's flag is still set.
 * These overrides ignore the inherited enabled flag and cacheable-class set, while clear empties
 * every per-class map and the cacheable set.
 */
package obvatia.cache;

import obvatia.bl.PersistentObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class PersistentObjectsCache extends ObjectsCache {

	private HashMap<Class, HashMap<Long, PersistentObject>> allCaches = new HashMap<Class, HashMap<Long, PersistentObject>>();

	public PersistentObjectsCache() {
		super();
	}

	@Override
	public void clear() {

		Set<Class> keys = allCaches.keySet();
		if (keys != null) {
			Class key = null;
			HashMap map = null;
			for (Iterator<Class> it = keys.iterator(); it.hasNext();) {
				key = it.next();
				map = allCaches.get(key);
				if (map != null) {
					map.clear();
				}
			}
		}

		allCaches.clear();
		this.clearCacheableObjects();
	}

	/**
	 * Creates the map on first access, so get, remove and isCached for a class never seen before
	 * also add an empty map to allCaches.
	 */
	private HashMap<Long, PersistentObject> getMapForClass(Class key) {
		HashMap<Long, PersistentObject> map = allCaches.get(key);
		if (map == null) {
			map = new HashMap<Long, PersistentObject>();
			allCaches.put(key, map);
		}

		return map;
	}

	@Override
	public void addToCache(Object aValue) {
		PersistentObject value = (PersistentObject) aValue;
		if (value == null) {
			return;
		}
		logger.debug("Add object " + value.getClass() + " id: " + value.getID() + " to cache");

		HashMap<Long, PersistentObject> map = getMapForClass(value.getClass());
		// A second object with the same class and ID replaces the first, which keeps its cached
		// flag set to true.
		map.put(value.getID(), value);
		value.setCached(true);
	}

	@Override
	public Object get(Object aValue) {
		PersistentObject value = (PersistentObject) aValue;
		if (value == null) {
			return null;
		}
		HashMap<Long, PersistentObject> map = getMapForClass(value.getClass());
		PersistentObject po = map.get(value.getID());
		// An ID missing from the map is reported as a miss.
		if (po != null && po.isCached()) {
			logger.debug("Get object " + value.getClass() + " id: " + value.getID() + " from cache");
			return po;
		}

		// A miss, including a stored object whose cached flag was cleared, returns Boolean.FALSE
		// rather than null.
		return false;
	}

	@Override
	public void removeFromCache(Object aValue) {
		PersistentObject value = (PersistentObject) aValue;
		// Removal applies whether or not the class is still in the cacheable set.
		if (value == null) {
			return;
		}
		HashMap<Long, PersistentObject> map = getMapForClass(value.getClass());
		map.remove(Long.valueOf(value.getID()));
		logger.debug("Remove object " + value.getClass() + " id: " + value.getID() + " from cache");

		// The flag is cleared on the object passed in; if a different instance with the same ID
		// was stored, that stored instance is dropped but keeps its flag.
		value.setCached(false);
	}

	@Override
	public boolean isCached(Object aValue) {
		// Strings are answered before the cast so they give false instead of a ClassCastException.
		if (aValue instanceof String) {
			return false;
		}
		PersistentObject value = (PersistentObject) aValue;
		if (value == null) {
			return false;
		}
		HashMap<Long, PersistentObject> map = getMapForClass(value.getClass());
		// A stored object with its flag cleared gives false, an absent ID gives false, and a
		// stored object still flagged gives true.
		if (map.containsKey(value.getID())) {
			if (!(map.get(value.getID())).isCached()) {
				return false;
			}
		}

		return map.containsKey(value.getID());
	}

}
