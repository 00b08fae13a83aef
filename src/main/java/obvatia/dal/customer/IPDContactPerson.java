package obvatia.dal.customer;

import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.Customer;
import obvatia.dal.IPDPOChild;
import obvatia.dto.ra.ContactPersonDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate for ContactPerson business object. The interface that declares the methods
 * that each Persistence Delegate class for the ContactPerson business object must implement.
 */
public interface IPDContactPerson extends IPDPOChild<ContactPerson> {
    /**
     * Returns an ArrayList of all the contactPersons for the customer with customerId
     * and contactPersonId as quits with their first and last name.
     * Uses the cache for contact person information, so the list is read from the cache.
     * Used as parameter dataProvider in the quits.
     * 
     * @param customerId is the customer's id.
     * @param contactPersonId is the contatct person's id.
     * @return the ArrayList with Quits of ContactPerson-object.
     * @throws ServerArchipelException
     */
    public ArrayList getInfoCollectionCache(long customerId, long contactPersonId) throws ServerArchipelException;

    /**
     * Returns an ArrayList of all the contactPersons for the customer with customerId and active
     * information and contactPersonId as quits with their first and last name. If the contact
     * person's quit is 0, then the 'Nobody' quit is added at the beginning of the list. If the
     * parameter contactPersonID is -1, all (only) active Persons for the customer are returned.
     * Uses the cache for contact person information, so the list is read from the cache.
     * Used as parameter dataProvider in the quits.
     * 
     * @param customerId is the customer's id.
     * @param contactPersonId is the contact person's id.
     * @param active is the activity status of searched contact persons
     * @return the ArrayList with Quits of ContactPerson-object.
     * @throws ServerArchipelException
     */
    public ArrayList getInfoCollectionCache(long customerId, long contactPersonId, boolean active) throws ServerArchipelException;
    
    /**
     * Returns an ArrayList of all the contactPersons for the customer with customerId
     * and contactPersonId as quits with their first and last name.
     * Loads the information from the data base, not from the cache.
     * Used as parameter dataProvider in the quits.
     * 
     * @param customerId is the customer's id.
     * @param contactPersonId is the contatct person's id.
     * @return the ArrayList with Quits of ContactPerson-object.
     * @throws ServerArchipelException
     */
    public ArrayList getInfoCollection(long customerId, long contactPersonId) throws ServerArchipelException;

    /**
     * Returns an ArrayList of all the contactPersons for the customer with customerId and active Information
     * and contactPersonId as quits with their first and last name. If the contact person's quit is 0,
     * then the 'Nobody' quit is added at the beginning of the list. If the parameter contactPersonID is -1,
     * all (only) active Persons for the customer are returned.
     * Loads the information from the data base, not from the cache.
     * Used as parameter dataProvider in the quits.
     * 
     * @param customerId is the customer's id.
     * @param contactPersonId is the contact person's id.
     * @param active is the activity status of searched contact persons
     * @return the ArrayList with Quits of ContactPerson-object.
     * @throws ServerArchipelException
     */
    public ArrayList getInfoCollection(long customerId, long contactPersonId, boolean active) throws ServerArchipelException;

    /**
     * Returns an ArrayList of all the contactPersons for the customer with customerId and active
     * Information and contactPersonId as quits with their first and last name. If the contact person's
     * quit is 0, then the 'Nobody' quit is added at the beginning of the list. If the parameter
     * contactPersonID is -1, all (only) active Persons for the customer are returned. Loads the
     * information from the data base, not from the cache. Used as parameter dataProvider in the quits.
     * 
     * @param customerId is the customer's id.
     * @param contactPersonId is the contact person's id.
     * @param activeOnly indicates whether only active contact persons should be loaded.
     * @param loadReplacedPersons indicates wether all contactpersons should be loaded (true) or only the ones that were not replaced (false).
     * @return the ArrayList with Quits of ContactPerson-object.
     * @throws ServerArchipelException
     */
    public abstract ArrayList getInfoCollection(long customerId, long contactPersonId, boolean activeOnly, boolean loadReplacedPersons) throws ServerArchipelException;

    /**
     * Returns an object ContactPerson that is the Inovice Contact Person of the customer.
     * 
     * @param customerId is the customer's id to load invoice contact person.
     * @return the ContactPerson Invoice Contact Person of customer.
     * @throws ServerArchipelException
     */
    public ContactPerson getInvoiceContactPerson(long customerId) throws ServerArchipelException;

    /**
     * Returns the oldest contact person for given customer and function code.
     * 
     * @param customerId CustomerId to search for
     * @param functionCode Function code for ContactPerson
     * @return <b>NULL</b> when no such contact person was found, first underlying ContactPerson otherwise
     */
    public abstract ContactPerson getFirstContactPersonForFunctionCode(
            long customerId, String functionCode)
            throws ServerArchipelException;

    /**
     * Loads all the ContactPersons for the Supplier with matrici id - number.
     * 
     * @param supplierId
     * @return the ArrayList of all ContactPerson belonging to the customer sorted by number.
     * @throws ServerArchipelException
     */
    public ArrayList loadAllForSupplier(long supplierId) throws ServerArchipelException;

    /**
     * Gets the first contactperson for the customer, based on number. (the oldest contactperson).
     * 
     * @param customerId is the customerId, set in customer business object.
     * @return Object ContactPerson
     * @throws ServerArchipelException
     */
    public ContactPerson getFirstContactPersonForCustomer(long customerId) throws ServerArchipelException;

    /**
     * Gets the last contactperson for the customer, based on number. (the newest contactperson).
     * 
     * @param customerId is the customerId, set in customer business object.
     * @return Object ContactPerson
     * @throws ServerArchipelException
     */
    public ContactPerson getLastContactPersonForCustomer(long customerId) throws ServerArchipelException;

    /**
     * Loads the contact person overview of a customer in the given sort order; the list is
     * untyped, so callers cast its elements.
     */
    public ArrayList getContactPersonOverview(long customerId, int sorting) throws ServerArchipelException;
    
    /**
     * Method delivers true if there are some contactpersons to the customer with customerId, false if not.
     * 
     * @param customerId the customer's id.
     * @param flag type (if ==0 get web, else get not web contact persons)
     * @return the boolean indicating presence of contactpersons for the customer.
     * @throws ServerArchipelException
     */
    public boolean existsContactPersonOverview(long customerId, int flag) throws ServerArchipelException;
    
    /**
     * Gets the contact person for the customer, based on given contact person number
     * 
     * @param contactPersonNumber is the number of contact person to load
     * 
     * @return Object ContactPerson
     * @throws ServerArchipelException
     */
    public ContactPerson getContactPersonForPHSFibuExport(long contactPersonNumber) throws ServerArchipelException;
    
    /**
     * Method to determine if contact perons CAN be inactivated. Checks if it is last customer and 
     * if one of customer has MONTHLY invoicing period
     * 
     * @param contactPersonID is id of contact person to check
     * @return true if contact person can be inactivated, false otherwise
     * 
     * @throws ServerArchipelException
     */
    public boolean canInactivateContactPerson(long contactPersonID) throws ServerArchipelException;
    
    /**
     * Gets the contact person for the customer, based on given contact person number
     * and customer id
     * 
     * @param customerNumber is the customer to load Object ContactPerson
     * @param contactPersonNumber is the number of contact person to load
     * 
     * @return Object ContactPerson
     * @throws ServerArchipelException
     */
    public ContactPerson getContactPersonForContactPersonNumberAndCustomerNumber(long customerNumber, long contactPersonNumber) throws ServerArchipelException;
    
    /**
     * Unchecks all other contact persons of a specific customer as invoice contact person. Passed contact person remains checked.
     * 
     * @param customerId Customer to affect with change
     * @param except Contact person id to keep checked
     */
    public void uncheckAllOtherInvoiceContactPersons(long customerId, long except) throws ServerArchipelException;

    /**
     * Unchecks all other contact persons of a specific customer as statement contact person. Passed contact person remains checked.
     * 
     * @param customerId Customer to affect with change
     * @param except Contact person id to keep checked
     */
    public void uncheckAllOtherStatementContactPersons(long customerId, long except) throws ServerArchipelException;
    
    /**
     * Partly updates information on contact person with flexible queries. Allows for updates and partial attribute processing
     *  
     * @param cpId Contact person id
     * @param cpUserName User name of the contact person
     * @param cpModule Module of the contact person
     * @param cpEmail E-mail of the contact person
     */
    public void updateContactPerson(long cpId, String cpUserName, String cpModule, String cpEmail) throws ServerArchipelException;
    
    /**
     * Retrieves contact person for given customer and contact person name or number
     * 
     * @param contactPersonNumber number of the contact person
     * @param cpIdentifier identifies string for contact person to search for
     * @param fromDTO When <CODE>true</CODE> then number of contact person was sent
     * @param customerNumber Customer number to verify existence of contact person
     * 
     * @return First contact person selected
     * 
     * @throws ServerArchipelException
     */
    public ContactPerson getContactPersonForCPNumberOrCPNameAndCustomerNumber(long contactPersonNumber, String cpIdentifier, boolean fromDTO, long customerNumber) throws ServerArchipelException;
    
    /**
     * Loads a contact person with a specific number for a specific customer.
     * 
     * @param contactPersonNumber is the number of the contact person to load.
     * @param customerId is the internal number of the customer for which to load a contact person.
     * 
     * @return is the contact person with a specific number if it exists, null if it does not exist
     * @throws ServerArchipelException
     */
    public abstract ContactPerson loadContactPersonByNumber(int contactPersonNumber, long customerId) throws ServerArchipelException;
    
    /**
     * Loads the contactPerson information for a given set of contact persons. This routine is built
     * to get the information related to the contact person. The information is used to fill all elements of
     * the ContactPersonDTO object.
     *     
     * @param contactPersonIds is the list with all the contactPersons for which the information must be loaded.
     * @return is List of ContactPersonDTO objects containing all the information related to the contactPersons.
     * @throws ServerArchipelException
     */
    public List<ContactPersonDTO> getContactPersonsForRA(List<Long> contactPersonIds) throws ServerArchipelException;
    
    /**
     * Loads statement contact person per customer
     * @param customerId is the customerId, set in customer business object.
     * @return Object ContactPerson
     * @throws ServerArchipelException
     */
    public ContactPerson getStatementContactPerson(long customerId) throws ServerArchipelException;

    /**
     * Loads contact person that is considered invoice contact person in case statement contact person cannot be found
     * @param customerID is the customerId, set in customer business object.
     * @return Object ContactPerson that can be used as invoice CP
     * @throws ServerArchipelException
     */
    public ContactPerson getInvoiceCPWhenStatementCPNotFound(long customerID) throws ServerArchipelException;

    /**
     * Loads e-mail for invoice contact person in case statement contact person is not registered. 
     * @param customerId is the customerId, set in customer business object.
     * @return e-mail of the contact person that can be used as invoice CP
     * @throws ServerArchipelException
     */
    public abstract String getEmailForInvoiceContactPerson(long customerId) throws ServerArchipelException;
    
    /**
     * Loads the First Contact Person defined for One off Ordering
     * @param customerId is the customerId, set in customer business object.
     * @return the contact person for One off Ordering
     * @throws ServerArchipelException
     */
    public ContactPerson getContactPersonForOneOffOrdering(long customerId) throws ServerArchipelException;

    /**
     * Loads the contact person for web contact for given customer
     * 
     * @param customerId Customer for which the contact person should be loaded
     * @param contactPersonId Contact person which was selected on the user screen
     * @return The contact person for the web contact
     * @throws ServerArchipelException In case of any problems with database
     */
    public ContactPerson getContactPersonForWebContact(long customerId, long contactPersonId) throws ServerArchipelException;
    
    /**
     * Loads list of web user login names associated with given customer for validation purposes
     *
     * @param customerID Customer for which list is needed
     * @return List of web user login names already defined for customer
     * @throws ServerArchipelException In case of any problems with database
     */
    public List<String> getWebUserLoginNameList(long customerID) throws ServerArchipelException;
    
    /**
     * Updates potential default values of contact person (connection to another contact person) in case this contact person has been replaced. 
     * Does not update customer objct to avoid saving of customer contract data at this point. That will happen in next phase of the process.  
     * @param customer is customer for which contact person replacing is requested
     * @param contactPerson is the contact person whose connections need to be updated
     * @param forReplaced indicates whether the update is done for a replaced contact person
     * @throws ServerArchipelException
     */
    public void updateContactPersonDefaults(Customer customer, ContactPerson contactPerson, boolean forReplaced) throws ServerArchipelException;
}
