package obvatia.bl.scan;

/**
 * A unique item as lists of mixed item kinds hold it (e.g. the items a work order replaced).
 */
public interface IUniqueItem {
}
