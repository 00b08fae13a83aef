/*
 * Declares the persistence delegate for WeighingCategoryPerCustomer: invoicing lookups by customer
 * and date or date range, a single lookup by customer, category and date, a bulk inactivation with
 * a progress listener, several getCollectionByBU overloads, an EAN uniqueness check, detail
 * loading, and soil and other category queries. Several methods return raw ArrayList, so callers
 * cast elements themselves.
 */
package obvatia.dal.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.product.WeighingCategory;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProxyCallbackProgressListener;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract interface IPDWeighingCategoryPerCustomer
        extends IPersistenceDelegate<WeighingCategoryPerCustomer> {
    /*
    * Get Weighing Category for Invoicing
    */
    public ArrayList<WeighingCategoryPerCustomer> getWCPCToInvoice(Customer customer,
                                                                   Date today
    ) throws ServerArchipelException;

    /**
     * The quarter overload takes its business-unit IDs as a raw ArrayList, so nothing checks their
     * element type at compile time.
     */
    public ArrayList<WeighingCategoryPerCustomer> getWCPCToInvoice(Customer customer, Date firstDayOfTheQuarter,
                                                                   Date lastDayOfTheQuarter, ArrayList buIDs) throws
            ServerArchipelException;

    ;

    /**
     * Dates in this interface are java.sql.Date, so a caller holding a java.util.Date must convert
     * it before calling.
     */
    public WeighingCategoryPerCustomer getWeighingCategoryPerCustomer(long customerID,
                                                                      long weighingCategoryID, Date strateqDate) throws
            ServerArchipelException;


    /**
     * The only method here that declares SQLException instead of ServerArchipelException, so
     * callers need separate handling for it; it also receives a progress listener along with the
     * customer and start date.
     */
    public void setWeighingCategoryPerCustomerInactive(ProxyCallbackProgressListener progress,
                                                       Customer customer, Date fromDate)
            throws SQLException;

    /**
     * getCollectionByBU has several overloads: the shorter ones omit the web user ID, the filter
     * flags, or the cost center and business-partner view.
     */
    public ArrayList<WeighingCategoryPerCustomer> getCollectionByBU(long webUserID,
                                                                    long customerID, long buID) throws
            ServerArchipelException;

    public ArrayList<WeighingCategoryPerCustomer> getCollectionByBU(long webUserID,
                                                                    long customerID, long buID, boolean onlyActive,
                                                                    boolean onlyValid) throws ServerArchipelException;

    /**
     * The two overloads without webUserID return raw ArrayList, unlike the typed forms that take a
     * web user ID.
     */
    public ArrayList getCollectionByBU(long customerID, long buID) throws ServerArchipelException;

    public ArrayList getCollectionByBU(long customerID, long buID, boolean onlyActive,
                                       boolean onlyValid) throws ServerArchipelException;

    /**
     * Takes the EAN number ID, the category-per-customer ID and the weighing category ID, all
     * long, so the argument order must be kept.
     */
    public boolean isEANNumberUnique(long eanNumberID, long weighingCategoryPerCustomerID,
                                     long weighingCategoryID) throws ServerArchipelException;

    /**
     * Typed as PersistentObject rather than WeighingCategoryPerCustomer, so any persistent object
     * compiles here; limitedLoad is a flag passed on to the implementation.
     */
    public void loadWeighingCategoryPerCustomerDetails(
            PersistentObject weighingCategoryPerCustomer, boolean limitedLoad)
            throws ServerArchipelException;


    public WeighingCategory getResidentialWeighingCategory(long customerID, Date currentDate)throws ServerArchipelException;

    public ArrayList getAllWeighingCategoriesForASCIIOrderForm(long customerID, long plantID)throws
            ServerArchipelException;

    public boolean isAnyWeighingCategoryDefinedForCustomer(long customerID, long webUserID, long customerSystemUserDepartmentId)throws ServerArchipelException;

	public List<WeighingCategoryPerCustomer>  getWeighingCategoryPerCustomerForWeightClean(long customerID) throws ServerArchipelException;

	/**
	 * Keyed by customer ID and returns a raw ArrayList, while
	 * getWeighingCategorySoilForExchangeCart below takes a web user ID and returns
	 * List<WeighingCategory>.
	 */
	public ArrayList getWeighingCategorySoil(long customerID) throws ServerArchipelException;

    public ArrayList<WeighingCategoryPerCustomer> getCollectionByBU(long webUserID, long customerID,
                                                                    long buID, long costCenterID, boolean onlyActive,
                                                                    boolean onlyValid, boolean isBusinessPartnerView) throws ServerArchipelException;

    public long getFirstWeighingCategoryForWeighingCategoryPerCustomer(long webUserID) throws ServerArchipelException;

    public List<WeighingCategory> getWeighingCategorySoilForExchangeCart(long webuserID) throws ServerArchipelException;

    /**
     * Has no public modifier, which changes nothing, since interface methods are implicitly
     * public.
     */
    boolean existsUniqueCurtainsForCustomer(long customerID, long weighingCategoryPerCustomerID) throws ServerArchipelException;
}
