package obvatia.dal.billing;

/**
 * This class is single part of the persistence
 * delagation composite pattern
 */
public interface IPDClientInvoiceHeader extends IPDGenericInvoiceHeader {

}
