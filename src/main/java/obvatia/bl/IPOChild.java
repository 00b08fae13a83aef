package obvatia.bl;

/**
 * Marks a business object that belongs to a parent object and is stored with it by a PDPOChild
 * delegate.
 */
public interface IPOChild {
}
