package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Locker;
import obvatia.bl.garment.WearerEmployment;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ga.GALockerDTO;
import obvatia.dto.ra.LockerDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * PDDaoGenerator - template
 * <p>
 * Description: Persistence delegate - romanian enabled children classes inherits from this interface
 * <p>
 * <i>Template for Locker</i>
 * Persistence delegate for class Locker
 */
public interface IPDLocker extends IPersistenceDelegate<Locker> {
    /**
     * Returns a raw ArrayList; callers cast elements themselves, so the element type is fixed by
     * the implementation, not by this signature.
     */
    ArrayList getCollectionForCombo(SelectionCriteria selectionCriteria) throws ServerArchipelException;
    ArrayList getAllLockersForBankAndCustomer(long ID_Customer,String bankCode,boolean isUsed,long ID_LockerOrder) throws ServerArchipelException;
    ArrayList getAllBanksForCustomer(long ID_Customer) throws ServerArchipelException;

    // used to call only active deliverypoints regarding ID_Order
    ArrayList getAllBanksForCustomer(long ID_Customer, long ID_DeliveryPoint, boolean isCheckDeliveryPoint,long ID_LockerOrder) throws ServerArchipelException;

    /**
     * Same as the overload above, with includeExternalLockers deciding whether external lockers
     * are part of the bank list.
     */
    ArrayList getAllBanksForCustomer(long ID_Customer, long ID_DeliveryPoint, boolean isCheckDeliveryPoint,long ID_LockerOrder, boolean includeExternalLockers) throws ServerArchipelException;
    /**
     * Filters banks by a status value passed as long, while other methods here take locker status
     * as int or short.
     */
    ArrayList getAllBanksForCustomer(long ID_Customer,boolean includeExternalLockers, long status) throws ServerArchipelException;
    ArrayList getAllLockersForBankAndCustomer(long ID_Customer,String Bank_Code,long deliveryPoint,boolean isUsed,long ID_LockerOrder) throws ServerArchipelException;
//  used to call only active deliverypoints regarding ID_Order
    ArrayList getAllLockersForBankAndCustomer(long ID_Customer,String Bank_Code,long deliveryPoint,boolean isUsed,long ID_LockerOrder,boolean isCheckOrderID) throws ServerArchipelException;
    /**
     * A locker is identified by the combination of locker code, bank code, customer and delivery
     * point; the result is typed only as PersistentObject.
     */
    PersistentObject getLocker(String lockerCode, String bankCode, long ID_Customer,long deliveryPoint) throws ServerArchipelException;
    long getBankDeliveryPoint(String shortName, long customer) throws ServerArchipelException;
    boolean hasLockersInUseForMainCustomerDeliveryPoint(long lockerOrder, long ID_MainCustomer, long ID_DeliveryPoint) throws ServerArchipelException;
    WearerEmployment getConnectedWearerEmp(long ID_Locker) throws ServerArchipelException;
    /**
     * Counts employments linked to one locker; getConnectedWearerEmp returns a single one, so
     * callers can use this count to see whether more are linked.
     */
    int getNoOfConnectedEmployments(long ID_Locker) throws ServerArchipelException;
    ArrayList getAllLockers(long ID_Customer, long status) throws ServerArchipelException;
    List<Locker> getAllLockersForDeliveryPointAndCustomer(long ID_Customer, long ID_DeliveryPoint) throws ServerArchipelException;
    List<Locker> getAllLockersForDeliveryPointAndCustomer(long ID_Customer, long ID_DeliveryPoint, int status) throws ServerArchipelException;
    ArrayList getAllEmploymentID(long ID_Customer)throws ServerArchipelException;
    /**
     * Works on a whole main customer at once rather than on a single locker.
     */
    void releaseLockerForWS(long ID_MainCustomer) throws ServerArchipelException;
    void updateLockerSortGroup(long ID_MainCustomer,String sortGroup,long ID_Locker)throws ServerArchipelException;
    ArrayList getAllLockersForCustomer(long ID_Customer) throws ServerArchipelException;
    /**
     * The second ID parameter here is a locker ID, not a delivery point ID, despite the method
     * name.
     */
    List<Locker> getAllExternalLockersForDeliveryPointAndCustomer(long ID_Customer, long ID_Locker, int status) throws ServerArchipelException;
    void resetExternalLocker(long ID_Locker) throws ServerArchipelException;
    ArrayList<Long> getAllLockersForExternalLocker(long ID_Locker) throws ServerArchipelException;
    long getLockerForCustomerDelPointBanckLocker(long customerID, String bankLockerCode, String bankName, long deliveryPointID) throws ServerArchipelException;
    ArrayList getWearersFromIds(String idEmployment, SelectionCriteria selectionCriteria) throws ServerArchipelException;
    /**
     * Overload taking an ID range: startIDLocker and endIDLocker bound the lockers returned; note
     * that status comes between the two bounds in the argument order.
     */
    List<Locker> getAllExternalLockersForDeliveryPointAndCustomer(long customerID, long deliveryPointID, long startIDLocker, int status, long endIDLocker) throws ServerArchipelException;
    List<LockerDTO> getAllLockersForRA(List<Long> lockerIDs) throws ServerArchipelException;
    /**
     * Returns a locker ID, not a Locker, for the employment given.
     */
    long getLockerToReleaseForWearer(long employmentId) throws ServerArchipelException;

    /**
     * what: release a locker from a wearer employment
     * @param ID_Employment
     * @param ID_Locker
     * @throws ServerArchipelException
     */
    void releaseLockerOnWearerEmployment(long ID_Employment, long ID_Locker)throws ServerArchipelException;
    List<GALockerDTO> getLockerDataForGA(long customerID)throws ServerArchipelException;
    Locker getFirstLockerFromCustomerByStatus(long ID_Customer, int lockerUsed)throws ServerArchipelException;
    /**
     * Status comes back as short, while getFirstLockerFromCustomerByStatus takes it as int;
     * convert explicitly when comparing.
     */
    short getLockerStatus(long ID_Locker)throws ServerArchipelException;

    /**
     * what: returns the locker identified by bank and locker code
     * @param ID_Customer
     * @param bankCode
     * @param lockerCode
     * @return
     * @throws ServerArchipelException
     */
    Locker getLockerByBankAndLocker(long ID_Customer, String bankCode, String lockerCode)throws ServerArchipelException;

    /**
     * what: returns the wearer connected locker
     * @param employmentID
     * @return
     * @throws ServerArchipelException
     */
    Locker getLockerForWearerEmploymentID(long employmentID)throws ServerArchipelException;

    /**
     * what: returns the locker ID for a wearerEmploymentID
     * @param employmentID
     * @return
     * @throws ServerArchipelException
     */
    long getLockerIDForWearer(long employmentID) throws ServerArchipelException;

    /**
     * what: sets Locker status available
     * @param ID_MainCustomer
     * @param ID_DeliveryPoint
     * @throws ServerArchipelException
     */
    void makeLockerAvailable(long ID_MainCustomer, long ID_DeliveryPoint) throws ServerArchipelException;

    /**
     * what: load locker info without to connect PT_FILE_LOCKER and PT_EMPLOYMENT
     * @param ID_Locker
     * @return
     * @throws ServerArchipelException
     */
    Locker loadLockerInfo(long ID_Locker) throws ServerArchipelException;
}
