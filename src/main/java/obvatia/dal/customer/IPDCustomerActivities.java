package obvatia.dal.customer;

import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.Activity;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTONumberBoolean;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for CustomerActivities business object. The interface that declares the
 * methods that each Persistence Delegate class for the CustomerActivities business object must
 * implement.
 */
public interface IPDCustomerActivities extends IPersistenceDelegate<CustomerActivities> {

    /**
     * Removes the customerActivities with customer's id customerID, product's id productID and
     * activity's id activityID.
     * 
     * @param customerID is the customer id.
     * @param productID is the product id.
     * @param activityID is the activity id.
     * @throws ServerArchipelException
     */
    public void removeCustomerActivities(long customerID, long productID, long activityID) throws ServerArchipelException;

    /**
     * Gets all CustomerActivies for the customer's id customerID, activies for each Product are
     * sorted by the cutOffDate. If there are no even one customerActivies for the Product it is not
     * added to the list.
     * 
     * @param customerID is the customer's id.
     * @return the ArrayList with CustomerActivities objects.
     * @throws ServerArchipelException
     */
    public ArrayList getAllCustomerActivities(long customerID) throws ServerArchipelException;

    /**
     * Load customer activities for customer ID and Plant ID.
     * 
     * @return the array of CustomerActivities objects for customerID and plantID.
     * @throws ServerArchipelException
     */
    public ArrayList getAllCustomerActivities(long customerID, long plantID) throws ServerArchipelException;
    
    /**
     * Returns the CustomerActivities for given customer as portal ready list
     * 
     * @param customerId CustomerId to laod customer activities from 
     * @param language Languages used for translation within portal
     * @return List of Activities that are related to given customer
     */
    public ArrayList<Activity> getAllCustomerActivitiesForWeb(ArrayList<Long> customerId, WebLanguagesDTO language) throws ServerArchipelException;

    /**
     * Returns the process business unit of the combination of the given product and the given
     * customer.
     * 
     * @param customerID
     * @param productID
     * @return the process business unit, depending on the given ids.
     * @throws ServerArchipelException
     */
    public long getProcessBUForProduct(long customerID, long productID) throws ServerArchipelException;
    
    /**
     * Returns the process business unit of the given product.
     * @param productID
     * @return the ID of process business unit.
     * @throws ServerArchipelException
     */
    public long getProcessBUForPWBProduct(long productID) throws ServerArchipelException;

    /**
     * Returns a list of all activity's which are invoiced by the given business unit.
     * 
     * @param buID
     * @return the array list with all CustomerActivities that are invoiced by the given business
     *         unit.
     * @throws ServerArchipelException
     */
    public ArrayList getAllActivitiesInvoicedByBU(long buID, long customerID) throws ServerArchipelException;

    /**
     * Returns a list of all activity's which are invoiced by the given business unit.
     * 
     * @param buID
     * @param activeonly only activities that are still active
     * 
     * @return the array list with all CustomerActivities that are invoiced by the given business
     *         unit.
     * @throws ServerArchipelException
     */
    public ArrayList getAllActivitiesInvoicedByBU(long buID, long customerID, Boolean activeonly) throws ServerArchipelException;

    /**
     * Returns a list of all activity's which are invoiced by the given business unit.
     * 
     * @param buID
     * @param activeonly only activities that are still active
     * @param exceptProductId productID probably is to be skipped
     * 
     * @return the array list with all CustomerActivities that are invoiced by the given business
     *         unit.
     * @throws ServerArchipelException
     */
    public ArrayList getAllActivitiesInvoicedByBU(long buID, long customerID, Boolean activeonly, long exceptProductId) throws ServerArchipelException;

    /**
     * Returns a list of all activity's which are invoiced by the given business unit.
     * 
     * @param buID
     * @param activeonly only activities that are still active
     * @param exceptProductId productID probably is to be skipped
     * @param exceptActivityId activityId to be skipped
     * 
     * @return the array list with all CustomerActivities that are invoiced by the given business
     *         unit.
     * @throws ServerArchipelException
     */
    public ArrayList getAllActivitiesInvoicedByBU(long buID, long customerID, Boolean activeonly, long exceptProductId, long exceptActivityId) throws ServerArchipelException;
    
    /**
     * Returns a list of all activity's which are invoiced by the given business unit.
     * 
     * @param buID
     * @param activeonly only activities that are still active
     * @param exceptProductId productID probably is to be skipped
     * @param activityID activity is to be included in search result
     * @param exceptActivityId indicates whether to include (true) or exclude (false) the activity with given activityId. 
     * 
     * @return the array list with all CustomerActivities that are invoiced by the given business
     *         unit.
     * @throws ServerArchipelException
     */
    public ArrayList getAllActivitiesInvoicedByBU(long buID, long customerID, Boolean activeonly, long exceptProductId, long activityID, boolean exceptActivityId) throws ServerArchipelException;


    /**
     * Gets the first customer activity for given customer.
     * 
     * @param customerID customer to get the first customer activity
     * @return the first customer activity
     */
    public CustomerActivities getFirstCustomerActivities(long customerID) throws ServerArchipelException;
    
    /**
     * Load the activities for the given customer ID and convert them into portal readable format
     * 
     * @param customerID Customer for which the activities should be loaded
     * @param language Languages which should be used to have translations available
     * @return List of all activities that are available for given customer
     * @throws ServerArchipelException In case of any problems with database
     */
    public ArrayList<Activity> getAllActiveActivitiesPerCustomer(long customerID, WebLanguagesDTO language) throws ServerArchipelException;
    
    /**
     *
     * @param customerId is the CustomerId to be queried
     * @param newBuId is the BusinessUnit to be checked for matching customer/product combinations/activities
     * @param productId is the ProductId to be queried
     * @return the Activities and the Product and CustomerId
     * @throws ServerArchipelException
     */
    public ArrayList getActivitiesNotProcessedByNewBU(long customerId, long newBuId, long productId) throws ServerArchipelException;

    /**
     * Method retrieves list of invoincg BU ids for the oldest invoice of given customer.
     *
     * @param customerId CustomerId to find not-invoiced activities for
     * @param buId BusinessUnit associated with not invoiced activity
     * @return List of oldest activities that have not been invoiced yet OR empty list if all activities have been invoiced for given customer
     * @throws ServerArchipelException Data access problems
     */
    public ArrayList getActivitiesNotInvoicedYet(long customerId, long buId) throws ServerArchipelException;

    /**
     * Method replaces invoice business unit for customer activities from old to new business unit.
     *
     * @param customerId
     * @param newBuId BusinessUnit to be set as invoice-business-unit
     * @param buId BusinessUnit to be checked
     *
     * @throws ServerArchipelException Data access problems
     */
    public void updateInvoiceBU(long customerId, long buId, long newBuId)throws ServerArchipelException;

    /**
     * Method replaces old business unit with new related business unit for all customer activities that use old business unit as process business unit.
     *
     * @param customerId CustomerId to be checked
     * @param newBuId New value to be used
     * @param buId Old value that has to be replaced
     *
     * @throws ServerArchipelException Data access problems
     */
    public ArrayList updateProcessBU(long customerId, long buId, long newBuId)throws ServerArchipelException;

	/**
	 * Overrides existing process bu for specified combination of product and business unit
	 *
	 * @param customerId CustomerId to be checked
	 * @param newBuId New value to be set as default value
	 * @param buId Old containing value that has to be replaced
	 *
	 * @throws ServerArchipelException Thrown in case of any database access problems.
	 */

	public DTONumberBoolean updateInternalProcessBU(long customerId, long newBuId, boolean buId) throws ServerArchipelException;
    /**
     * Returns the invoice business unit of the combination of the given product and the given
     * customer.
     *
     * @param productID id of product
     * @param customerID id of customer
     * @return the invoice business unit, depending on the given ids.
     * @throws ServerArchipelException
     */
    public long getInvoiceBUForProduct(long productID, long customerID) throws ServerArchipelException;

	/**
	 * Returns all invoice business unit of the for the given customer.
	 *
	 * @param customerID id of customer
	 * @return the invoice business units, depending on the given ids.
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllInvoiceBUForCustomer(long customerID) throws ServerArchipelException;

    /**
     * Gets the invoice business unit of the given weighing category for the given customer ID.
     *
     * @param customerID customer to get business unit for
     * @param weighingCategoryID weighing category to get invoice business unit for
     * @return the invoice business unit of the given weighing category for the given customer ID
     */
    public long getInvoiceBUForWeighingCategory(long customerID, long weighingCategoryID)
        throws ServerArchipelException;

    /**
     * Gets the internal business unit of the given weighingCategoryId for the given customer
     *
     * @param processBusinessUnitID Id of the process business unit to search for
     * @param customerId Id of customer to be checked
     * @param weighingCategoryID Id of weighingCategory to search for
     * @return <B>0</B>: None found, any <B>ID</B> for matching business unit otherwise.
     * @throws ServerArchipelException In case of database problems w/ loading the information.
     */
    public long getInternalBUForWeighingCategory(long processBusinessUnitID, long customerId, long weighingCategoryID) throws ServerArchipelException;

	/**
	 * Gets the invoice business unit of the given activity for the given customer ID.
	 * @param customerID customer to get business unit for
	 * @param activityID activity to get invoice business unit for
	 * @return the invoice business unit of the given activity for the given customer ID
	 */
	public long getInvoiceBUForActivity(long customerID, long activityID)
		throws ServerArchipelException;

	/**
	 * Gets the invoice business unit of the given customer.
	 * @param customerID customer to get business unit for
	 * @return the invoice business unit of the given customer ID
	 */
	public long getInvoiceBUForCustomer(long customerID)
		throws ServerArchipelException;

    /**
     * Returns the first found process business unit of the combination of the given product and the given
     * customer.
     *
     * @param plpcID
     * @return the process business unit, depending on the given ids.
     * @throws ServerArchipelException
     */
	public long getProcessBUForPLPC(long plpcID) throws ServerArchipelException;

	/**
	 * Method determines the latest cutoff date for given customer
	 * @param customerID customer to check
	 * @param permitNotActivedProducts allows non active products
	 * @return latest cutoff date or null if nothing is found
	 * @throws ServerArchipelException Thrown in case of database problems.
	 */
	public Date getLastCutOffDate(long customerID,boolean permitNotActivedProducts) throws ServerArchipelException;

	/**
	 * Method gets the latest cutoff date for given customer.
	 *
	 * @param customerID customer to check
	 * @return latest cutoff date or null if nothing is found
	 * @throws ServerArchipelException Thrown in case of database problems.
	 */
	public Date getMaxCutOffDate(long customerID) throws ServerArchipelException;

	/**
	 * Get invoicing business unit for given customer - product combination.
	 *
	 * @param customerId CustomerId to define search scope
	 * @param productId ProductId to define search scope
	 * @param activityId ActivityId to define search scope
	 * @return Invoicing business unit
	 * @throws ServerArchipelException Thrown in case of any problems regarding database access.
	 */
	public long getInvoiceBUForCustProduct(long customerId, long productId, long activityId) throws ServerArchipelException;

	/**
     * Updates the invoice frequency for the customer with the given customerID to the given value.
     *
     * @param customerID
     * @param invoiceFrequencyID
     * @throws ServerArchipelException
     */
    public void updateInvoiceFrequencyForCustomer(long customerID, long invoiceFrequencyID) throws ServerArchipelException;

    /**
     * Checks, if the given CustomerActivity based on the given customerID, processBusinessUnitID and
     * activityID is combinable with the other activities of the customer with the given
     * invoiceBusinessUnitID and invoiceFrequencyID.
     *
     * @param customerID
     * @param processBusinessUnitID
     * @param activityID
     * @param invoiceBusinessUnitID
     * @param invoiceFrequencyID
     * @param processingDate
     *
     * @return true if it is combinable.
     */
    public boolean isActivitiyPerCustomerCombinable(long customerID, long processBusinessUnitID, long activityID, long invoiceBusinessUnitID, long invoiceFrequencyID, java.sql.Date processingDate)
        throws ServerArchipelException;

	/**
	 * Gets the default invoice frequency for the given customerId.
	 *
	 * @param conn In case BATCH mode must be supported.
	 * @param customerId CustomerId to filter invoicing frequency list
	 * @return InvoiceFrequency for the given customer
	 * @throws ServerArchipelException Thrown in case of any Database Error.
	 */
	public InvoiceFrequency getDefaultInvoiceFrequency(Connection conn, long customerId) throws ServerArchipelException;

	/**
	 * Adds not defined customer-activity to {@link CustomerActivities} entity
	 *
	 * @param customerId CustomerID to define where combination should be saved
	 * @param productId ProductID to define where combination should be saved
	 * @param activityId ActivityID which should exist for this combination, can be 0.
	 * @throws ServerArchipelException Thrown in case of any Database problems.
	 * @return True if product was added
	 */
	public boolean addNotDefinedCustActiv(long customerId, long productId, long activityId) throws ServerArchipelException;

	/**
	 * Checks if customer activity exists for given Customer/Product combination. Checks if activity is active or not.
	 *
	 * @param customerId Customer to check the data for
	 * @param productId Product to define the scope of check
	 * @param activityId Activity to check related table for
	 * @param plantId PlantId must match to be true
	 * @param active Defines if only active values need to be checked for or not active.
	 *
	 * @return TRUE when defined, FALSE otherwise
	 * @throws ServerArchipelException Thrown in case of any database problems.
	 */
	public boolean isDefinedCustomerActivity(long customerId, long productId, long activityId, long plantId, boolean active) throws ServerArchipelException;

	/**
	 * Checks if customer activity exists for given Customer/Product combination
	 *
	 * @param customerId Customer to check the data for
	 * @param productId Product to define the scope of check
	 * @param activityId Activity to check related table for
	 * @param plantId Plant to check activity for
	 * @param invoiceBuId Invoice BU to check activity for
     *
	 * @return TRUE when defined, FALSE otherwise
	 * @throws ServerArchipelException Thrown in case of any database problems.
	 */
	public boolean isDefinedCustomerActivity(long customerId, long productId, long activityId, long plantId, long invoiceBuId) throws ServerArchipelException;

    /**
     * Checks if customer activity exists for given Customer/Activity combination
     *
     * @param customerId Customer to check the data for
     * @param activityId Activity to check related table for
     * @param processBusinessUnitId Process business unit to check activity for
     * @param plantId Plant to check activity for
     * @throws ServerArchipelException Thrown in case of any database problems.
     * @return TRUE when defined, FALSE otherwise
     */
    public boolean isDefinedCustomerActivityPerPlant(long customerId, long activityId, long processBusinessUnitId, long plantId)
        throws ServerArchipelException;

	/**
	 * Checks if AI is defined only within one invoice BU.
	 *
	 * @param customerId Customer to check the data for
     * @param activityId Activity to check related table for
     * @param invoiceBusinessUnitId Invoice BusinessUnit which combination must contain
     * @param excludedCustomerActivityId Customer activity to leave out of the check, -1 for none
     * @throws ServerArchipelException Thrown in case of any database problems.
     * @return TRUE when defined, FALSE otherwise
	 */
	public boolean isInvoicedIntoOneInvBU(long customerId, long activityId, long invoiceBusinessUnitId, long excludedCustomerActivityId) throws ServerArchipelException;

	/**
	 * @param newValues are the new values for the customer activity
	 * @param cutOffDate is the cut off date for the customer activity
	 * @param activityId indicating the identifier of the customer activity to edit
	 *
	 * @throws ServerArchipelException Thrown in case of any database problems.
	 */
	public void updateCustomerActivities(ArrayList newValues, Date cutOffDate, long activityId) throws ServerArchipelException;

	/**
	 * Gets the invoice business unit for print queue residential labels for the given customer ID.
	 * @param customerID customer to get invoice business unit for
	 * @param printQueueID print queue to get business unit for
	 * @return the invoice business unit for the given print queue residential labels for the given customer ID
	 */
	public long getInvoicedBUForPrintQueueResidentialLabels(long customerID, long printQueueID) throws ServerArchipelException;

	/**
	 * Gets the process business unit for the given weighing category and customer.
	 * @param customerID customer to get business unit for
	 * @param weighingCategoryID weighing category to get process business unit for
	 * @return the process business unit for the given customer and given weighing category
	 */
	public long getProcessBUForWeighingCategory(long customerID, long weighingCategoryID)
		throws ServerArchipelException;

	/**
	 * Method determines if customer products are invoiced by same BU
	 * @param customerId customerID to check for
	 * @param buId BusinessUnit to check against
	 * @return <B>TRUE</B> if there are multiple process business units otherwise <B>FALSE</B>.
	 * @throws ServerArchipelException Thrown in case of system or database problems.
	 */
	public boolean isInvoicedByDifferentBU(long customerId, long buId) throws ServerArchipelException;


	/**
	 * This method is to get Valid Time Frame and CutOffDate
	 *
	 * Method will return CustomerActivities for given customerActivityID. Fields used are CutOffDate and IncludeNotActivityRelatedCharges
	 *
	 * @param customerActivityID SQL id to search for
	 *
	 * @return CustomerActivity instance
	 *
	 * @throws ServerArchipelException
	 */
	public CustomerActivities getCustomerActivityIncludeNotRelated(long customerActivityID) throws ServerArchipelException;

	/**
	 * Gets minimal customer activity information needed to display list of products and activities. This information is often times loaded from cache.
	 *
     * @param customerID CustomerId to load information for
	 * @return The ArrayList with CustomerActivities-objects
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllCustomerActivitiesExtraInfo(long customerID) throws ServerArchipelException;

	/**
	 * Method is needed in this section to load full customer activities loader can load all information or active products only.
	 *
	 * @param customerID Customer to identify product list for
	 * @param plantID Optional plantID value to limit select
	 * @param activeOnly If true only active aproducts are returned/
	 * @return List of all customer activities selected for given customer
	 * @throws ServerArchipelException Thrown in case database problems
	 */
	public ArrayList getAllCustomerActivitiesExtraInfo(long customerID, long plantID, boolean activeOnly) throws ServerArchipelException;

	/**
	 * Method determines if all customer activities have same cutoff date
	 *
	 * @param customerID Customer id to check layer for
	 * @return <B>TRUE</B> when there is only ONE cut off date, <B>FALSE></B> otherwise
	 * @throws ServerArchipelException
	 */
	public boolean sameCutOffDate(long customerID) throws ServerArchipelException;

	/**
	 * Method is used while fetching internal business unit per customer/product/activity combination.
	 *
	 * @param customerID ID of customer to limit calculation with
	 * @param productID ID of product to  limit calculation with
	 * @param activityID ID of activity to limit calculation with
	 * @return BusinessUnit that is valid for given combination
	 * @throws ServerArchipelException In case of any data Service related problem
	 */
	public BusinessUnit getInternalBUForProduct(long customerID, long productID, long activityID) throws ServerArchipelException;

	/**
	 * Method is used to get list of business units to which products related to given customer/product/activity combination are invoiced to.
	 *
	 * @param customerID ID of customer to limit calculation with
	 * @param productID ID of product to  limit calculation with
	 * @param activityID ID of activity to limit calculation with
	 * @return List of BusinessUnit that is valid for given combination
	 * @throws ServerArchipelException In case of any data Service related problem
	 */
	public ArrayList<BusinessUnit> getInternalAndInvBUForProduct(long customerID, long productID, long activityID) throws ServerArchipelException;

	/**
	 * Method returns list comma separated values with one way identifier and <b>cut of date</b>
	 *
	 * @param customerID CustomerID to make selection
	 * @return List of extracted values
	 * @throws ServerArchipelException In case of any data service related problems
	 */
	public ArrayList getCutOffDateAndInvoicingBU(long customerID) throws ServerArchipelException;

    /**
     * Tries to find BusinessUnits for the customer's customerid and the given productId or ppId.
     * The productly provided is used in the following precedence: general pool plp, process pieces plp, product plp.
     *
     * @param itemID Id of the item that is desired to be processed.
     * @param plantID we are checking plp in this plnat
     * @param customerID CustomerId for which plp is checked
     * @return List of valid business units.
     * @throws ServerArchipelException In case of any data service related problems
     */
    public List<BusinessUnit> getAllBUForGeneralPoolItem(long itemID, long plantID, long customerID) throws ServerArchipelException;

	/**
	 * Will search the shopping cart line items for the minimum cutoff date for the specified customer.
	 * If to take day between network and old database into account there was also an actual cutoff 
	 * date found, the found cutoffdate or the current DateUtils.getSystemDate(), which ever is the highest will be returned.
	 * 
	 * @param shoppingCartLineItemList shopping cart line items to search
	 * @param CustomerID Id of specified customer.
	 * @return Earliest cutOffDate for given customer and shopping cart line items.
	 * @throws ServerArchipelException In case of any database related problem.
	 */
	public Date getMinCutOffDateForPackingNote(List shoppingCartLineItemList, long CustomerID)throws ServerArchipelException;

	/**
	 * Method gets list of internal related BUs for given customer. The results are cached locally 
	 * This information is only contact time customer do something with activities(works within portal)
	 * 
	 *  @param customerID Customer to search for
	 *  @param plantID PlantID which isrelated to selected customer and product
	 *  @return List Of values to be filtered
	 *  @throws ServerArchipelException In case of any problems with database integrity 
	 */
	public ArrayList getAllInternalRelatedBU(long customerID, long plantID)throws ServerArchipelException;
	
	/**
	 * Method gets internal plantbu value even when customer activities may not exist
	 * @param customerID Id of customer
	 * @param productID Id of product
	 * @return BusinessUnit That can be reached from product list per customer
	 * @throws ServerArchipelException Thrown in case of database problems
	 */
	public BusinessUnit getInternalBUForProduct(long customerID, long productID)throws ServerArchipelException;
    /**
     * The algorithm finds all the Processing BusinessUnits with at least
     * one customer activity that is valid during the date and belonging to the plpcid.
     * 
     * @param date The date the customer activity must be valid.
     * @param plpcid The plpcid the customer activity must belong to.
     * @return List of business units suitable for listed criteria
     * @throws ServerArchipelException In case of any system or database problems.
     */
    public ArrayList getAllProcessingBUForCustomerSoiledPLPC(Date date, long plpcid) throws ServerArchipelException;
	
	/**
	 * Method will provide BusinessUnit that can be used to print labels within web.
	 * 
	 * @param customerID CustomerID to load labels for
	 * @param printerID Printer id reserved
	 * @return BusinessUnit found for given parameters
	 * @throws ServerArchipelException In case of any database problems
	 */
	public BusinessUnit getProcessingBUFOrWebLabelPrinter(long customerID, long printerID) throws ServerArchipelException;
	
	/**
	 * Method is used while fetching internal business unit per customer/product/activity combination 
	 * to load plant department of  internal bu.
	 * 
	 * @param customerID ID of customer to limit calculation with
	 * @param productID ID of product to  limit calculation with
	 * @return PlantDepartment That is valid for given combination
	 * @throws ServerArchipelException In case of any data Service related problem
	 */
	public PlantDepartment getCustProductPlantDepartForInternal(long customerID, long productID) throws ServerArchipelException;
	
	/**
	 * Method is used to Check if customer has product/activity combiantion without invoice bu and 
	 * processed by combination
	 *  
	 * @param customerId Customer to identift validation issue
	 * @param processBuId BusinessUnit to check for internal
	 * @param productId Product to be used to indent customer product combination
	 * @return <B>TRUE</B> if there is at least one internally processed product absent
	 * @throws ServerArchipelException In case of any data Service related problem
	 */
	public boolean hasCustomerActivitiesProcessedAndInternal(long customerId, long processBuId, long productId) throws ServerArchipelException;
	
	/**
	 * Method loads plant Id for internal process BU
	 * @param plpcId Id of product customer combination
	 * @return PlantId to be loaded for internal record
	 * @throws ServerArchipelException In case of any data provider related problems
	 */
	public long getPlantIDForProcessingBUForPLPC(long plpcId) throws ServerArchipelException;
	
	/**
	 * Method loads plant Id for internal process BU
	 * 
	 * @param customerId CustomerId related to search parameters
	 * @return PlantId to be loaded for internal record
	 * @throws ServerArchipelException In case of any data provider related problems
	 */
	public long getPlantIDForProcessingBUForCustomer(long customerId) throws ServerArchipelException;
	
	/**
	 * Method find if there r best internal BU exist for all combinations where process BU is defined
	 * @param customerId CustomerId be  identification criteria
	 * @param productId ProductId be  identification criteria
	 * @param activityId ActivityId be  identification criteria
	 * @return <B>TRUE</B> if every customer products with same definitions have an activity, defined in same way but with buId
	 * @throws ServerArchipelException Thrown in case of problems with database.
	 */
	public boolean doesAllBUinUsedHaveNewActivity(long customerId, long productId, long activityId) throws ServerArchipelException;
	
	/**
	 * Method executes transactional AI update.
	 * 
	 * @param customerId CustomerId scope to be used
	 * @param productId ProductId scope to be used
	 * @param activityId ActivityID scope to be used 
	 * @param rentBuId RentBusinessValue to be used.
	 */
	public void updateRentBusinessUnit(long customerId, long productId, long activityId, long rentBuId) throws ServerArchipelException;
	
	/**
	 * Method determines if given customer has BU set specific for rent disssolvance.
	 * @param customerId Customer to search within
	 * @param productId Product to  search within of search parameters
	 * @return AI ID of activities if available
	 * @throws ServerArchipelException Thrown in case of database errors
	 */
	public long getCustActivityBURentForCustomerAndProduct(long customerId, long productId) throws ServerArchipelException;

	/**
	 * Method determines the internal process BU for product
	 * @param productID ProductID to search for
	 * @return Internal BusinessUnit
	 * @throws ServerArchipelException Thrown in case of database problems
	 */
	public BusinessUnit getInternalProcessBUForPWBProduct(long productID) throws ServerArchipelException;
	
	/**
	 * Method determines cutoffdate from customer activities
	 * @param customerId Customer to check data for
	 * @param relForBaseId id to check on
	 * @return cut off date
	 * @throws ServerArchipelException Thrown in case of database errors  
	 */
	public Date getCutOffDateForProduct(long customerId,long relForBaseId) throws ServerArchipelException;

	/**
	 * Method loads list of activities for portal and including residential.
	 *
	 * @param customerIds Array of all customer ids to load data for
	 * @param webLanguages Languages needed to get all layers for translation
	 * @return List of activities
	 * @throws ServerArchipelException Thrown in case of database related errors
	 */
	public ArrayList<Activity> getAllActiveActivitiesPerCustomers(ArrayList<Long> customerIds, WebLanguagesDTO webLanguages) throws ServerArchipelException;
	
	/**
	 * Loads the business units of the customer activities for residential.
	 *
	 * @param customerId Customer for which BusinessUnit list should be fetched
	 * @return List of business units
	 * @throws ServerArchipelException In case of any database problems
	 */
	public ArrayList<BusinessUnit> getCustomerActivitiesBUsForResidential(long customerId) throws ServerArchipelException;
	
	/**
	 * Methot to create CA for PLPC copying definitions from PLPC source
	 * @param destinationPLPC PLPC for which customerActivities must be done
	 * @param sourcePlpcId SourcePLPC
	 * @throws SQLException
	 */
	public void createCustomerActivitiesForDestinationPLPC(ProductListPerCustomer destinationPLPC, long sourcePlpcId) throws SQLException;

	/**
	 * Tells whether the customer has customer activities that are not invoiced yet, judged against
	 * the given date.
	 */
	public boolean areThereCustomerActivitiesNotInvoced(long customerId, Date date) throws ServerArchipelException;

	/**
	 * Method gets list of customer activity objects for given customer id that have not been invoiced yet.
	 * 
	 * @param customerId CustomerID to search for
	 * @param cutOffDate Cutoff date to be used to search for
	 * @return Filled list of customer activities if found
	 * @throws ServerArchipelException In case of database problem
	 */
	public ArrayList<CustomerActivities> getCustomerActivitiesNotInvoced(long customerId, Date cutOffDate) throws ServerArchipelException;
	
	/**
	 * Sets the given cut off date on the customer activities of one customer.
	 */
	public void updateCutOffDateForCustomerActivities(Date newCutOff, long customerId) throws ServerArchipelException;

	/**
	 * Returns the minimum cut off date of the current business unit as a long, not as a Date, so
	 * callers must convert it themselves.
	 */
	public long getMinimumCutOffDateForCurrentBusinessUnit() throws ServerArchipelException;

	/**
	 * Method loads one customer activity related to given category weighing and customer
	 * @param customerId Customer for which the customer activity should be found
	 * @param weighingCategoryID Weighing category for which the customer activity should be found
	 * @return Customer activity related to given category and customer
	 * @throws ServerArchipelException Thrown in case of data access problems
	 */
	public CustomerActivities getCustomerActivityForWeighingCategory(long customerId, long weighingCategoryID) throws ServerArchipelException;
	
	/**
	 * This method is to see if Customer Activity has IncludeNotActivityRelatedCharges set to true
	 * @param customerActivityId
	 * @return TRUE if value is set to TRUE, else false
	 * @throws ServerArchipelException
	 */
	public boolean existsCAIncludeNotActivityRelCharges(long customerActivityId) throws ServerArchipelException;
	

    /**
     * Set Include Not Activity related Charges Flag
     *
     * @param includeNotActivityRelatedCharges
     * @param customerActivityID
     * @throws ServerArchipelException
     */
    public void setIncludeNotActivityRelCharges(long includeNotActivityRelatedCharges, long customerActivityID) throws ServerArchipelException;

    /**
     * Determine if activity is invalid for act/act tranfer
     * @param customerID Customer to check
     * @param customerActivityID CustomerActivity to check
     * @return TRUE if an invalid activity exists for the transfer
     * @throws ServerArchipelException Thrown in case of data access problems
     */
	public boolean existsInvalidActivityForTransfer(long customerID, long customerActivityID) throws ServerArchipelException;

	/**
	 * Loads every processing business unit used by the customer's activities.
	 */
	public List<BusinessUnit> getAllProcessingBUForCustomer(long customerID) throws ServerArchipelException;

	/**
	 * Returns the Customer Activities(could be gaps) for a unique curtain customer (ROT).
	 * 
	 * @param customerID a customerID AND should check first if customerID is a unique curtain customer with a call isUniqueCurtainCustomer or countIFCCurtainRotCustomer
	 * @return List of existing Customer Activities with invoice BU per customer
	 * @throws ServerArchipelException
	 */
	public List<CustomerActivities> getCustomerActivitiesForUniqueCurtain(String customerID) throws ServerArchipelException;
	
	/**
	 * Gets the process business unit of all products that are linked to a specific InternalCalcID
	 * of a specific plant
	 * 
	 * @param internalCalcID
	 * @param plantId
	 * @return list of process business units
	 * @throws ServerArchipelException
	 */
	public List<BusinessUnit> getProcessingBUForInternalCalcAndPlant(long internalCalcID, long plantId) throws ServerArchipelException;
	
    /**
     * Allows combination of multiple activities when activity ID, product ID, plant ID and
     * business unit related to invoicing are the same and customer has no special discount for
     * this combination.
     *
     * @param customerId ID of customer to be checked
     * @param productId ID of product to be checked
     * @param activityId ID of activity to be checked
     * @param plantId ID of plant to be checked
     * @param invoiceBUId ID of business unit the activity must be invoiced
     * @param processorId ID of invoicer (invoice type related to internal definition)
     * @return <B>TRUE</B> when activities can be combined very and activities are distinct for activity id internal relations otherwise <B>FALSE</B>
     */
    public boolean isCombinationAllowedForSameActivity(long customerId, long productId, long activityId, long plantId, long invoiceBUId, long processorId)
        throws ServerArchipelException;

	/**
	 * Tells whether the customer/product/activity combination may be processed by more than one
	 * internal business unit.
	 */
	public boolean isMultipleInternalBUAllowed(long customerId, long productId, long activityId) throws ServerArchipelException;
	
	/**
	 * Gets the list with the all customer activities of the customer as soon as there are
	 * related BU activity records, that have translations of the laundry process name
	 * being laundry processes of the plpc of the plnt.
	 * 
	 * @param customerId
	 * @param plantId of the plant
	 * @return list of customer activities
	 * @throws ServerArchipelException
	 */
	public List<CustomerActivities> getAllCustomerActivitiesProcessedByPlantId(long customerId, long plantId) throws ServerArchipelException;

	/**
	 * Gets the process business unit of the customer.
	 *
	 * @param customerID customer to get business unit for
	 * @param firstBU <B>TRUE</B> to check for first of multiple business units,
	 *                <B>FALSE</B> to check for last of multiple business units
	 * @return the process business unit of the given customer (first or last possible)
	 */
	public BusinessUnit getProcessingBUForCustomer(long customerID, boolean firstBU) throws ServerArchipelException;

	/**
	 * Loads all customer ids that have all CP-W-MAX invoiced by product C-RENT and have related process BU.
	 *
	 * @param execStatusHeader Contains the all data related to scheduled process type
	 * @param scheduledProcessLogFile logfile for info and errors and warnings.
	 * @param errorForLoading optionally can be used to record errors for show in portal.
	 * @return List of matching customerIds
	 * @throws ServerArchipelException Therown in case of exception
	 */
	public List<Long> loadCustomerIdsForBM1RentCPWMax(StatusQuoHeader execStatusHeader, ScheduledProcessLogFile scheduledProcessLogFile, ScheduledProcessLogFile errorForLoading) throws ServerArchipelException;
	
    /**
     * Returns the process business unit of the combination of the given product and the given
     * customer.
     *
     * @param customerId ID of customer to be checked. 
     * @param productId ID of product to be checked.
     * @return the process business unit, depending on the given ids. Filtered by active
     * @throws ServerArchipelException
     */
    public List<Long> getProcessBUAndInternalBUForCustomerAndProduct(long customerId, long productId) throws ServerArchipelException;

	/**
	 * Loads list of customer activities based on the web contact defined for given customer
	 *
	 * @param webUser Web contact which is for the customer
	 * @param customerId Customer for which the data is being searched for
	 * @return List of customer activities which the web contact can place orders for
	 */	
	public List<CustomerActivities>getCustomerActivitiesForWebContact(WEBUser webUser, long customerId) throws ServerArchipelException;
	
	 /**
	 * Returns the processing business unit info of the combination of the given product and the given
	 * customer.
	 *
	 * @param customerId ID of customer to be checked. 
	 * @param productId ID of product to be checked.
	 * @return the process business unit, depending on the given ids. Filtered by active
	 * @throws ServerArchipelException
	 */
	public BusinessUnit getProcessBUInfoForCustomerAndProduct( long customerId,long productId) throws ServerArchipelException;

	
}
