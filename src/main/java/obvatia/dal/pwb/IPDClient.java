/*
 * Declares the client-level data access contract, extending IPersistenceDelegate bound to Client.
 * It adds lookups by ID, number, name and short code, collection queries driven by
 * SelectionCriteria, presort and sort-device queries, HL7 update calls and existence checks. Every
 * method declares ServerArchipelException, so callers must handle that checked exception on each
 * lookup or update. Many collection methods return a raw ArrayList, so the element type is not
 * fixed and callers cast each element. Nothing in the declarations fixes an order of calls.
 */
package obvatia.dal.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.DeliveryPoint;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientResident;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.bl.pwb.DTOSelectClient;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTOSortBatchQuantities;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * The type argument Client ties every inherited IPersistenceDelegate method to Client instances.
 */
public interface IPDClient
        extends IPersistenceDelegate<Client> {

    /**
     * Takes one client ID and returns a Client; getClientByNumber further down needs a customerID
     * and a clientNumber instead.
     */
    Client getClientByID(long clientID)
            throws ServerArchipelException;

    /**
     * Two-argument form of the overload below, without the includeInActive flag; it returns a
     * long, not a Client.
     */
    long getActiveClientNumberIfOnlyOne(
            long customerID, Date date)
            throws ServerArchipelException;

    /**
     * Adds includeInActive to the preceding overload; java.sql.Date carries an SQL DATE value with
     * no time-of-day part.
     */
    long getActiveClientNumberIfOnlyOne(
            long customerID, Date date,
            boolean includeInActive)
            throws ServerArchipelException;

    /**
     * Returns a raw ArrayList for the given SelectionCriteria, with onlyActive as a flag. A
     * three-argument overload further down takes boolGetNumber and lastFirstDate instead.
     */
    ArrayList getCollectionPrivatePersons(
            SelectionCriteria sc, boolean onlyActive)
            throws ServerArchipelException;

    /**
     * Same shape as getCollectionPrivatePersons above, with a criteria object and an onlyActive
     * flag; it also has a three-argument overload below.
     */
    ArrayList getCollectionResidents(SelectionCriteria sc,
                                     boolean onlyActive)
            throws ServerArchipelException;

    /**
     * Takes only a SelectionCriteria and returns a raw ArrayList, the same shape as
     * getCollectionForSwitchBoard further down.
     */
    ArrayList getCollectionForCombo(
            SelectionCriteria sc)
            throws ServerArchipelException;

    long getMaxClientNumber(long customerID)
            throws ServerArchipelException;

    /**
     * loadClientExtraInfoForMaintainScreen, ForPrintQueue and ForInvoicing all take an existing
     * Client and return void, so callers see the outcome through the passed object and not through
     * a return value.
     */
    void loadClientExtraInfoForMaintainScreen
            (Client client)
            throws ServerArchipelException;

    void loadClientExtraInfoForPrintQueue
            (Client client)
            throws ServerArchipelException;

    int getPresortSize(int reverseRouteIndicator,
                       long lastID, long customerID)
            throws ServerArchipelException;

    /**
     * The parameter named notUsed is still part of the signature, so every caller must pass an int
     * for it.
     */
    int getDefaultPresortNumber(long customerID,
                                int notUsed)
            throws ServerArchipelException;

    /**
     * getMinClient and getMaxClient take one customerID and return a PersistentObject, so callers
     * cast to the concrete type they need.
     */
    PersistentObject getMinClient(long customerID)
            throws ServerArchipelException;

    PersistentObject getMaxClient(long customerID)
            throws ServerArchipelException;

    /**
     * The declared result type is only DistributionPoint, even though the method name also
     * mentions a cost center.
     */
    DistributionPoint getDipAndCC(long clientID)
            throws ServerArchipelException;

    /**
     * Takes clientFromID and clientToID as a pair, an activeOnly flag and a java.sql.Date, and
     * returns a raw ArrayList.
     */
    ArrayList getClientsToInvoice(long customerID,
                                  long clientFromID,
                                  long clientToID,
                                  boolean activeOnly,
                                  Date clientDelNoteDate)
            throws ServerArchipelException;

    void loadClientExtraInfoForInvoicing
            (Client client)
            throws ServerArchipelException;

    Client getClientByNumber(long customerID,
                             long clientNumber)
            throws ServerArchipelException;

    /**
     * The four updateForHL7 methods take a client ID first and return void, so each reports
     * failure only through ServerArchipelException.
     */
    void updateForHL7DepartmentRoom(long ClientID,
                                    long departmentRoomID)
            throws ServerArchipelException;

    /**
     * Takes distributionPointID and costCenterID together, so both reach the implementation in one
     * call.
     */
    void updateForHL7DistributionPoint
            (long clientID, long distributionPointID,
             long costCenterID)
            throws ServerArchipelException;

    void updateForHL7ClientEndDate
            (long clientID, Date newStartDate,
             Date newEndDate)
            throws ServerArchipelException;

    void updateForHL7EndDateAndRemark
            (long clientID, Date newEndDate,
             String remark)
            throws ServerArchipelException;

    /**
     * Takes the presort number and size plus a private-customer flag, and returns a String rather
     * than a number.
     */
    String getClientSortingInfo(int presortNumer,
                                long presortSize,
                                boolean isPrivateCustomer)
            throws ServerArchipelException;

    DeliveryPoint getClientDeliveryPoint(long clientID)
            throws ServerArchipelException;

    /**
     * Batch counterpart of getClientByID: both the IDs passed in and the result are raw
     * ArrayLists, so neither element type is checked at compile time.
     */
    ArrayList getClientsByID(ArrayList clientIDs)
            throws ServerArchipelException;

    CostCenter getDefaultCostCenter(long customerID,
                                    long clientID)
            throws ServerArchipelException;

    /**
     * excludeClientID names one client to leave out of the comparison against shortCountCode; the
     * result is a long.
     */
    long getClientSameShortCountCode(long customerID,
                                     long excludeClientID,
                                     String shortCountCode)
            throws ServerArchipelException;

    ArrayList getAllResidentsForWeb
            (SelectionCriteria sc,
             ArrayList notToLoadCode,
             boolean activeOnly,
             WebLanguagesDTO webLanguagesDTO)
            throws ServerArchipelException;

    /**
     * Returns a single DTOSelectClient, while getAllClientsForShortCode below returns a raw
     * ArrayList and adds an includeInactive flag.
     */
    DTOSelectClient getClientForExactMatchingShortCode
            (long customerID, String shortCode)
            throws ServerArchipelException;

    ArrayList getAllClientsForShortCode(long customerID,
                                        String shortCode, boolean includeInactive)
            throws ServerArchipelException;

    /**
     * These overloads differ only in their second parameter, a String hl7Filter here and a
     * List<Long> of client IDs in the next one. Both return a typed ArrayList<Client>.
     */
    ArrayList<Client> getAllClientsForWebReporting(long customerID, String hl7Filter)
            throws ServerArchipelException;

    ArrayList<Client> getAllClientsForWebReporting(long customerID, List<Long> clients)
            throws ServerArchipelException;

    /**
     * The two getClientsInBatchForSortDeviceScan overloads differ by sortNumber.
     * getQuantitiesForSortDeviceScan narrows to one clientID and returns a DTOSortBatchQuantities.
     */
    ArrayList getClientsInBatchForSortDeviceScan(long customerID, long batchID) throws ServerArchipelException;

    ArrayList getClientsInBatchForSortDeviceScan(long customerID, long batchID, long sortNumber) throws ServerArchipelException;

    DTOSortBatchQuantities getQuantitiesForSortDeviceScan(long customerID, long batchID, long clientID) throws ServerArchipelException;

    ArrayList getCollectionForSwitchBoard(SelectionCriteria sc)
            throws ServerArchipelException;

    /**
     * boolGetNumber and lastFirstDate replace onlyActive, so a two-argument call resolves to the
     * earlier overload and a three-argument call resolves to this one.
     */
    ArrayList getCollectionResidents(SelectionCriteria sc, boolean boolGetNumber, Date lastFirstDate) throws ServerArchipelException;

    ArrayList getCollectionPrivatePersons(SelectionCriteria sc, boolean boolGetNumber, Date lastFirstDate) throws ServerArchipelException;


    /**
     * Returns an int rather than a boolean, so the result can carry more than two outcomes.
     */
    int isClientResidentOrPrivatePerson(long clientID) throws ServerArchipelException;

    Date getLastClientRentdate(long clientID) throws ServerArchipelException;

    /**
     * Returns the narrower ClientResident type, not Client, for a name within one customer.
     */
    ClientResident getClientByName(long customerID, String clientName) throws ServerArchipelException;

    /**
     * Accepts any PersistentObject, not only a Client, and returns void.
     */
    void loadInfoLink(PersistentObject client) throws ServerArchipelException;

    long getClientDepartmentID(long clientID) throws ServerArchipelException;

    /**
     * Takes a typed ArrayList<Long> of client IDs and yields one boolean for the whole list.
     */
    boolean clientsHaveSameDepartment(ArrayList<Long> clientIDs) throws ServerArchipelException;

    Client getPoolClient(CustomerResidentialSettings customerResidentialSettings, Client client) throws ServerArchipelException;

    ArrayList<Client> getAllClientsForCustomer(long customerID) throws ServerArchipelException;

    /**
     * existsClientNoForCustomer and existsClientByNumber declare the same parameters, customerID
     * and clientNumber, and both return boolean, so their declarations do not tell them apart.
     */
    boolean existsClientNoForCustomer(long customerID, long clientNumber) throws ServerArchipelException;

    boolean existsClientByNumber(long customerID, long clientNumber) throws ServerArchipelException;

    int getPresortNumber(long clientID) throws ServerArchipelException;

    boolean existNullClientCategoryIDs(long customerID)throws ServerArchipelException;

}
