/*
 * Remembers UniqueItemScanInfoMultiRead objects together with the time each was added, in a
 * ConcurrentHashMap keyed by the objects themselves. get, removeFromCache and isCached match by
 * getId() through a linear scan of the keys rather than a map lookup, so any object with the same
 * id finds the entry. addToCache first removes an entry with the same id, so adding again replaces
 * the earlier object and resets its time, and clearOldItems drops entries older than an hour.
 */
package obvatia.cache;

import obvatia.bl.scan.UniqueItemScanInfoMultiRead;

import java.util.Date;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UniqueItemScanInfoMultiReadCache implements ICache<UniqueItemScanInfoMultiRead> {

	protected Logger logger = LogManager.getLogger();

	/**
	 * The value is the insertion time and is read only by clearOldItems.
	 */
	private ConcurrentHashMap<UniqueItemScanInfoMultiRead, Date> allCaches = new ConcurrentHashMap<UniqueItemScanInfoMultiRead, Date>();

	public UniqueItemScanInfoMultiReadCache() {
		super();
	}

	public void clear() {
		allCaches.clear();
		logger.debug("CLEAR CACHE");
	}

	@Override
	public void addToCache(UniqueItemScanInfoMultiRead aValue) {
		if (aValue == null) {
			return;
		}

		logger.debug("Add object id: " + aValue.getId()
				+ " to cache");

		//Sterge obiectul din cache daca exista
		removeFromCache(aValue);

		allCaches.put(aValue, new Date(System.currentTimeMillis()));
	}

	@Override
	public UniqueItemScanInfoMultiRead get(UniqueItemScanInfoMultiRead aValue) {
		if (aValue == null) {
			return null;
		}

		UniqueItemScanInfoMultiRead po = null;
		UniqueItemScanInfoMultiRead ui = null;

		// The key enumeration of a ConcurrentHashMap does not throw when the map changes during
		// the scan; the first key with a matching id wins, otherwise null is returned.
		for (Enumeration<UniqueItemScanInfoMultiRead> it = allCaches.keys(); it.hasMoreElements();) {
			ui = it.nextElement();
			if (ui.getId() == aValue.getId()) {
				po = ui;
				break;
			}
		}

		// Logged whether or not a match was found.
		logger.debug("Get object id: {} from cache", aValue.getId());

		return po;
	}

	@Override
	public void removeFromCache(UniqueItemScanInfoMultiRead aValue) {
		if (aValue == null) {
			return;
		}

		UniqueItemScanInfoMultiRead ui = null;
		for (Enumeration<UniqueItemScanInfoMultiRead> it = allCaches.keys(); it.hasMoreElements();) {
			ui = it.nextElement();
			if (ui.getId() == aValue.getId()) {
				// Removes the stored key object, which may be a different instance from aValue
				// with the same id.
				allCaches.remove(ui);
				logger.debug("Remove object id: {} from cache", aValue.getId());
				return;
			}
		}
		logger.debug("Remove object id: {} from cache failed because it was not found!", aValue.getId());
	}

	@Override
	public boolean isCached(UniqueItemScanInfoMultiRead aValue) {
		if (aValue == null) {
			return false;
		}

		UniqueItemScanInfoMultiRead ui = null;
		for (Enumeration<UniqueItemScanInfoMultiRead> it = allCaches.keys(); it.hasMoreElements();) {
			ui = it.nextElement();
			if (ui.getId() == aValue.getId()) {
				return true;
			}
		}
		return false;
	}

	public void clearOldItems() {
		UniqueItemScanInfoMultiRead ui = null;
		Date date = null;
		for (Enumeration<UniqueItemScanInfoMultiRead> it = allCaches.keys(); it.hasMoreElements();) {
			ui = it.nextElement();
			date = allCaches.get(ui);
			// 3600000 ms is 60 × 60 × 1000, one hour; the comparison is strict, so an entry
			// exactly one hour old stays until the next call.
			if (System.currentTimeMillis() - date.getTime() > 3600000) {        // 1 ora
				allCaches.remove(ui);
			}

		}
	}

	@Override
	public void addToCache(Object key, UniqueItemScanInfoMultiRead aValue) {
		// keyed additions are not supported by this cache
	}
}
