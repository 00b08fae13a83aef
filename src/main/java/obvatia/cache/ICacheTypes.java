package obvatia.cache;

/**
 * Cache IDs passed to CacheManager.getCache; each value selects which cache CacheFactory builds.
 */
public interface ICacheTypes {

	public static final int PEROBJ_INFO = 0; // per object type information

	public static final int PEROBJ_DETAILS = 1; // persistent objects attributes - pairs

	public static final int OBJ_HELPER = 2; // per typed persistent objects (complex info)

	public static final int PDPOCH_INFO = 3; // per product-dp-poch persistent information

	public static final int OBJECTS = 4; // general objects (collections, etc.)

	public static final int PEROBJ_SPECIFIC = 5; // persistent object info

}
