/*
 * Declares the persistence delegate for GeneralWashPrice children. It adds loading by id and
 * criteria, reading product data for a load date, building a price list from a source object for a
 * new ProductListPerCustomer, and removing price lists.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.GeneralWashPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDGeneralWashPrice extends IPDPOChild<GeneralWashPrice> {
    public ArrayList loadAll(long lBPLPCId, SelectionCriteria sc)
            throws ServerArchipelException;

    public ArrayList getProductInfoForDWFromGWP(java.sql.Date loadDate)
            throws ServerArchipelException;

    /**
     * The duplication mode is a plain int, so this signature does not limit which values callers
     * may pass.
     */
    public List<GeneralWashPrice> getGeneralWashPriceList(PersistentObject source,
            ProductListPerCustomer newProductListPerCustomer, int pLPDuplicationMode)
            throws ServerArchipelException;

    public void removeAllGeneralWashPriceList(ProductListPerCustomer productListPerCustomer, List<GeneralPriceList> priceListList) throws ServerArchipelException;
}
