/*
 * Declares the persistence interface for WearerInvoiceCategoryProduct records, adding no methods
 * beyond those inherited from IPDPOChild.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.WearerInvoiceCategoryProduct;
import obvatia.dal.IPDPOChild;

public interface IPDWearerInvoiceCategoryProduct extends
		IPDPOChild<WearerInvoiceCategoryProduct> {

}
