/*
 * Caches arbitrary objects in a HashMap keyed by each key's toString, gated by an enabled flag,
 * and tracks a set of classes whose instances may be cached. The constructor registers BeanUtils
 * converters with null defaults and then calls initialize, which creates the map and enables
 * caching; clear empties the map and disables it until initialize runs again. copyValues fills a
 * caller's object from the entry stored under that object's own string form, and on failure drops
 * both the entry and the object's class from the cacheable set. Subclasses override the add, get,
 * remove and isCached methods with their own storage.
 */
package obvatia.cache;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObjectDesc;
import obvatia.bl.session.ServerSessionMgr;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.BigDecimalConverter;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.beanutils.converters.SqlDateConverter;
import org.apache.commons.beanutils.converters.SqlTimeConverter;
import org.apache.commons.beanutils.converters.SqlTimestampConverter;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ObjectsCache implements ICache {

    private boolean isCacheEnabled = false;
    private HashMap<String, Object> cache = null;
    /**
     * Holds exact runtime classes; isCacheable tests contains(value.getClass()), so an instance of
     * a subclass does not match its parent's entry.
     */
    private HashSet<Class<?>> cacheableObjects = new HashSet<Class<?>>();

    protected Logger logger = LogManager.getLogger();

    public ObjectsCache() {
        // register converters used when copying cached values
        BeanUtilsBean beanUtilsBean = BeanUtilsBean.getInstance();
        (beanUtilsBean.getConvertUtils()).register(new BigDecimalConverter(null), BigDecimal.class);
        (beanUtilsBean.getConvertUtils()).register(new SqlDateConverter(null), Date.class);
        (beanUtilsBean.getConvertUtils()).register(new SqlTimestampConverter(null), Timestamp.class);
        (beanUtilsBean.getConvertUtils()).register(new SqlTimeConverter(null), Time.class);
        // Runs last, so a new cache starts enabled with an empty map.
        initialize();
    }

    public boolean isCacheEnabled() {
        return isCacheEnabled;
    }

    public void setCacheEnabled(boolean aIsCacheEnabled) {
        this.isCacheEnabled = aIsCacheEnabled;
    }

    /**
     * Adds to the current set instead of replacing it, so repeated calls accumulate classes and
     * duplicates collapse; the HashSet overload below replaces the set instead.
     */
    public void setCacheableObjects(List<Class<?>> aCacheableObjects) {
        for (int i = 0; i < aCacheableObjects.size(); i++) {
            this.getCacheableObjects().add(aCacheableObjects.get(i));
            logger.debug("Set cacheable item: " + aCacheableObjects.get(i));
        }
    }

    // removes  a given list of Class types from cacheable objects
    protected void removeCacheableObjects(List<Class<?>> cacheableObjectsToBeRemoved) {
        for (int idx = 0; idx < cacheableObjectsToBeRemoved.size(); idx++) {
            if (cacheableObjects.contains(cacheableObjectsToBeRemoved.get(idx))) {
                logger.debug("Remove cacheable item: " + cacheableObjectsToBeRemoved.get(idx).toString());
                cacheableObjects.remove(cacheableObjectsToBeRemoved.get(idx));
            }
        }
    }

    /**
     * Assigns a new empty set rather than clearing the old one, so a set obtained earlier from
     * getCacheableObjects keeps its contents.
     */
    protected void clearCacheableObjects() {
        cacheableObjects = new HashSet<Class<?>>();
    }

    public boolean containsKey(Object key) {
        if (!isCacheEnabled()) {
            return false;
        }
        if (cache != null) {
            // Keys match by string form, so a Long 5 and a String "5" find the same entry.
            return cache.containsKey(keyOf(key));
        } else {
            return false;
        }
    }

    // Retrieves an object based on a UID key
    @Override
    public Object get(Object key) {
        if (!isCacheEnabled()) {
            return null;
        }
        if (cache != null) {
            // A stored null value and a missing key both give null here; containsKey tells them
            // apart.
            Object o = cache.get(keyOf(key));
            if (o != null) {
                logger.debug("Get object " + o.getClass() + " id: " + key.toString() + " from cache");
            }
            return o;
        } else {
            return null;
        }

    }

    public void clear() {
        if (cache != null) {
            cache.clear();
        }
        this.setCacheEnabled(false);
    }

    public void initialize() {
        this.setCacheEnabled(true);
        // Reusing the map still discards every entry, so initialize also empties the cache.
        if (cache != null) {
            cache.clear();
        } else {
            cache = new HashMap<String, Object>();
        }
    }

    protected boolean isCacheable(Object value) {
        boolean isCacheable = false;
        if (getCacheableObjects().contains(value.getClass())) {
            isCacheable = true;
        }
        return isCacheable;
    }

    public HashSet<Class<?>> getCacheableObjects() {
        // Returns the live set, so changes a caller makes to it change what isCacheable accepts.
        return cacheableObjects;
    }

    public void setCacheableObjects(HashSet<Class<?>> cacheableObjects) {
        this.cacheableObjects = cacheableObjects;
    }

    @Override
    public boolean isCached(Object value) {
        // Unlike containsKey and get, this reads the map directly and ignores the enabled flag.
        return cache.containsKey(keyOf(value));
    }

    // entries are stored under the string form of their key
    private String keyOf(Object key) {
        // A null key maps to the null string key, which HashMap accepts.
        return key == null ? null : key.toString();
    }

    @Override
    public void removeFromCache(Object key) {
        cache.remove(keyOf(key));
    }

    // copies the properties of the cached object into the given one; on failure the
    // object and its class are dropped from the cache
    public void copyValues(Object value, long id) throws Exception {
        // While disabled the target is left unchanged and no exception is raised.
        if (!isCacheEnabled()) {
            return;
        }
        Object orig = null;
        try {
            // The lookup key is value itself through its toString, so the original must have been
            // added under the same string form; id only appears in messages.
            orig = get(value);
            logger.debug("Copy object properties " + value.getClass() + " id: " + id + " from cache ");
            ConvertUtils.register(new DateConverter(null), java.util.Date.class);
            // BeanUtils.copyProperties throws when the origin is null, so a cache miss also ends
            // in the catch block below.
            BeanUtils.copyProperties(value, orig);
            if (orig instanceof PersistentObjectDesc && ((PersistentObjectDesc) orig).getAllDescriptions() != null
                    && !((PersistentObjectDesc) orig).getAllDescriptions().isEmpty()) {
                // Copies the descriptions into a fresh list so value and the cached original don't
                // share one list object; value is cast on the expectation that it is also a
                // PersistentObjectDesc.
                ArrayList<DescriptionObject> descriptions = new ArrayList<DescriptionObject>(
                        ((PersistentObjectDesc) orig).getAllDescriptions());
                ((PersistentObjectDesc) value).setAllDescriptions(descriptions);
            }
        } catch (Exception e) {
            // After a failure this cache forgets the entry and stops treating the object's class
            // as cacheable, then the exception is rethrown to the caller.
            removeFromCache(value);
            removeCacheableObjects(Arrays.asList(new Class<?>[] { value.getClass() }));
            String err = "Unable to retrieve" + value.getClass() + ":" + id + " from cache. "
                    + (String) ServerSessionMgr.getCurrentTransaction().toString().subSequence(0, 11);
            logger.debug(err);
            throw e;
        }
    }

    @Override
    public void addToCache(Object aValue) {
        if (!isCacheEnabled()) {
            return;
        }
        logger.debug("Add object " + aValue.getClass() + " id: " + aValue.toString() + " to cache");
        // Stored under the value's own toString, the same key copyValues later looks up.
        cache.put(aValue.toString(), aValue);
    }

    @Override
    public void addToCache(Object key, Object aValue) {
        if (!isCacheEnabled()) {
            return;
        }
        // Null values are still stored; only the log line is skipped, while the key must not be
        // null because toString is called on it.
        if (aValue != null) {
            logger.debug("Add object/key " + aValue.getClass() + " key: " + key.toString() + " to cache");
        }
        cache.put(key.toString(), aValue);
    }

}
