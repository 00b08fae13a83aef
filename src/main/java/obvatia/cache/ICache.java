package obvatia.cache;

/**
 * Generic cache contract; implementations decide what key they use, such as toString or an ID.
 */
public interface ICache<T> {

    public void addToCache(T aValue); // adds an object into the cache (Map or Set)

    public void addToCache(Object key, T aValue); 
    
    public T get(T aValue); // obtains an object, based on a given identifier from cache.
    
    public void removeFromCache(T aValue); // removes an object (cache item) from cache

    public boolean isCached(T aValue); // checks whether an object is in the cache

}
