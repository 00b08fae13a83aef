package obvatia.bl.applicationaccess;

import obvatia.cache.ObjectsCache;
import obvatia.cache.PersistentObjectsCache;

/**
 * Maps numeric cache types to cache implementations.
 */
public class CacheFactory {

	/**
	 * Creates an ObjectsCache cache based on specified type.
	 * 
	 * @param cacheType
	 *            type of cache
	 * @return a persistent cache for types 0, 1 and 5, otherwise a simple cache
	 */
	public static ObjectsCache createCache(int cacheType) {
		// Create persistent cache if cache type is 0
		if (cacheType == 0) {
			// Types 0, 1 and 5 all give a persistent cache; any other value, including 4 and
			// negative numbers, gives a simple ObjectsCache.
			return new PersistentObjectsCache();
		}

		// Create persistent cache if cache type is 1
		if (cacheType == 1) {
			return new PersistentObjectsCache();
		}

		// Create persistent cache if cache type is 5
		if (cacheType == 5) {
			return new PersistentObjectsCache();
		}

		// Create simple cache if cache type is 4
		if (cacheType == 4) {
			return new ObjectsCache();
		}

		// Simple cache for any other type
		return new ObjectsCache();
	}

}
