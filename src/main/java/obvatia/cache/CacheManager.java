/*
 * Keeps one ObjectsCache per integer cache ID, created on the first getCache call for that ID
 * through CacheFactory and seeded with the manager's current cacheable class list and enabled
 * flag. The public class lists name the classes a job may cache and are passed in through
 * setCacheableObjects. clear, removeFromCaches and removeCacheableObjects apply to every cache
 * created so far. setCacheableObjects and setEnabled affect only caches created afterwards,
 * because getCache reads them only when it creates a cache.
 */
package obvatia.cache;

import obvatia.bl.applicationaccess.ApplicationServer;
import obvatia.bl.applicationaccess.CacheFactory;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.ContactPersonFunction;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.ProductGroupPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.bl.customer.TransportArticle;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.Stay;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.Activity;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductGroup;
import obvatia.bl.product.SizeDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CacheManager {


	public enum WHEN_CALL {
		GENERATE_BATCH_DELIVERYNOTES;
	}

	/**
	 * Entries are added only by getCache and never removed here, so clear empties the caches but
	 * keeps them registered.
	 */
	private HashMap<Integer, ObjectsCache> caches = new HashMap<Integer, ObjectsCache>();
	/**
	 * Must be set through setCacheableObjects before getCache creates a cache or
	 * removeCacheableObjects runs, since both iterate this list.
	 */
	private List<Class<?>> cacheableObjects = null;
	private boolean isEnabled = false;

	/**
	 * Lists of classes whose objects can be cached
	 */
	public static final List<Class<?>> PROC_INVOICE_JOB = Collections.unmodifiableList(Arrays.asList(Activity.class,
			Address.class, GeneralPriceList.class, Currency.class, ProductGroup.class, ProductGroupPerCustomer.class));
	public static final List<Class<?>> BATCHDELIVERYNOTES = Collections
			.unmodifiableList(Arrays.asList(BusinessUnit.class, ProductListPerCustomer.class, Product.class,
					FinishingMethod.class, SizeDefinition.class, ApplicationServer.class, DeliveryPoint.class,
					DistributionPoint.class));

	public static final List<Class<?>> SCAN_MULTI_READ_DELIVERY_NOTE = Collections
			.unmodifiableList(Arrays.asList(BusinessUnit.class,
				Customer.class,
				Department.class, 
				DeliveryPoint.class, 
				DistributionPoint.class, 
				FinishingMethod.class, 
				PlantDepartment.class,
				Product.class,
				ProductListPerCustomer.class, 
				ResidualValueScheme.class, 
				Route.class,
				SizeDefinition.class, 
				SpecialCharge.class,
				Status.class,
				Stay.class, 
				TransportArticle.class 			
					));
	public static final List<Class<?>> CONTACTPERSON = Collections
			.unmodifiableList(Arrays.asList(ContactPersonFunction.class));

	public static final List<Class<?>> OBJECTS = Collections.unmodifiableList(Arrays.asList(Collection.class,
			Object.class));

	/**
	 * Calls each cache's own clear; for a plain ObjectsCache that also disables it, while the
	 * manager's isEnabled flag is left as it was.
	 */
	public void clear() {
		Iterator<ObjectsCache> it = caches.values().iterator();
		while (it.hasNext()) {
			ObjectsCache cache = it.next();
			cache.clear();
		}
	}

	/**
	 * Each ObjectsCache removes the entry stored under the string form of obj; a subclass removes
	 * by its own key rule.
	 */
	public void removeFromCaches(Object obj) {
		Iterator<ObjectsCache> it = caches.values().iterator();
		while (it.hasNext()) {
			ObjectsCache cache = it.next();
			cache.removeFromCache(obj);
		}
	}

	/**
	 * Keeps the given list reference; getCache later adds its elements into each new cache's set.
	 */
	public void setCacheableObjects(List<Class<?>> aCacheableObjects) {
		this.cacheableObjects = aCacheableObjects;
	}

	/**
	 * First strips the classes from every existing cache, then rebuilds the manager's own list so
	 * caches created later don't receive them.
	 */
	public void removeCacheableObjects(List<Class<?>> cacheableObjectsToBeRemoved) {
		Iterator<ObjectsCache> it = caches.values().iterator();
		while (it.hasNext()) {
			ObjectsCache cache = it.next();
			cache.removeCacheableObjects(cacheableObjectsToBeRemoved);
		}

		// removes cacheable object from current Cache Manager
		HashSet<Class<?>> newCacheableObjects = new HashSet<Class<?>>();
		// saves current cacheable object
		for (int i = 0; i < cacheableObjects.size(); i++) {
			int j = 0;
			boolean found = false;
			// check if the current cacheable object is among those to be removed
			while (!found && j < cacheableObjectsToBeRemoved.size()) {
				if (cacheableObjects.get(i).equals(cacheableObjectsToBeRemoved.get(j))) {
					found = true;
				} else {
					j++;
				}
			}
			if (!found) {
				newCacheableObjects.add(cacheableObjects.get(i));
			}
		}

		// adds new cachable objects in the current manager
		cacheableObjects = new ArrayList<Class<?>>();
		for (Class<?> cacheableClass : newCacheableObjects) {
			cacheableObjects.add(cacheableClass);
		}
	}

	/**
	 * The flags set here override whatever enabled state the factory-built cache had, so with
	 * isEnabled false a new cache starts disabled.
	 */
	public ObjectsCache getCache(int cacheID) {
		if (caches.containsKey(cacheID)) {
			return caches.get(cacheID);
		} else {
			ObjectsCache cache = CacheFactory.createCache(cacheID);
			cache.setCacheableObjects(cacheableObjects);
			cache.setCacheEnabled(isEnabled);
			caches.put(cacheID, cache);
			return caches.get(cacheID);
		}
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	/**
	 * Only caches created by later getCache calls pick up this value.
	 */
	public void setEnabled(boolean enabled) {
		this.isEnabled = enabled;
	}

}
