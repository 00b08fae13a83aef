/*
 * Wraps a raw HashMap behind an enabled flag: lookups answer as a miss while the flag is off or
 * before initialize has created the map, and put stores nothing unless both hold.
 */
package obvatia.cache;

import java.util.HashMap;

public class Cache {

	private boolean isCacheEnabled = false;
	private HashMap cache = null;

	public boolean isCacheEnabled() {
		return isCacheEnabled;
	}

	public void setCacheEnabled(boolean aIsCacheEnabled) {
		this.isCacheEnabled = aIsCacheEnabled;
	}

	public boolean containsKey(Object key) {
		if (!isCacheEnabled()) {
			return false;
		}
		if (cache != null) {
			return cache.containsKey(key);
		} else {
			return false;
		}
	}

	public Object get(Object key) {
		if (!isCacheEnabled()) {
			return null;
		}
		if (cache != null) {
			return cache.get(key);
		} else {
			return null;
		}
	}

	/**
	 * Returns null whether or not the value was stored, unlike HashMap.put, so the result says
	 * nothing about a previous entry.
	 */
	public Object put(Object key, Object value) {
		if (cache != null) {
			if (isCacheEnabled()) {
				cache.put(key, value);
			}
		}
		return null;
	}

	/**
	 * A cleared cache stays disabled until initialize is called again.
	 */
	public void clear() {
		if (cache != null) {
			cache.clear();
		}
		this.setCacheEnabled(false);
	}

	public void initialize() {
		this.setCacheEnabled(true);
		if (cache != null) {
			cache.clear();
		} else {
			cache = new HashMap<>();
		}
	}

}
