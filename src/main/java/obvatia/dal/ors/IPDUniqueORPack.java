package obvatia.dal.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueORPack;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ors.DTODepositORPackContents;
import obvatia.dto.ors.DTODepositORPacks;
import obvatia.dto.ors.DTOORPackStatusControlPackContents;
import obvatia.dto.ors.DTOORPackStatusControlPacks;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * persistence delegate for UniqueORPack.
 */
public interface IPDUniqueORPack extends IPersistenceDelegate<UniqueORPack> {
    
    /**
     * Gets the unique items from upuc.
     *
     * @param productId the upuc scan id
     * @return the unique items from upuc
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList getUniqueItemsFromUPUC(long productId) throws ServerArchipelException;
    
    /**
     * Cancel pack.
     *
     * @param uniqueORPackID the unique OR pack id
     * @param reasonCodeID the reason code id
     * @param employeeID the employee id
     * @param chargeNumber the charge number
     * @param cancellingType the cancelling type
     * @return the int
     * @throws ServerArchipelException the server archipel exception
     */
    public int cancelPack(long uniqueORPackID, long reasonCodeID, long employeeID, String chargeNumber, int cancellingType)
            throws ServerArchipelException;
    
    /**
     * Gets the unique orpacks.
     *
     * @param criteria the criteria
     * @param workstationID the workstation id
     * @param productID the product id
     * @param loadCompDependFinishNo the load comp depend finish no
     * @return the unique orpacks
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList getORPacks(SelectionCriteria criteria, long workstationID,
            long productID, int loadCompDependFinishNo, Date startDate, Date endDate, boolean pdf) throws ServerArchipelException;
    
    /**
     * Gets the unique pack for cart.
     *
     * @param cartID the cart id
     * @return the unique pack for cart
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList getORPacksForCart(long cartID) throws ServerArchipelException;

    /**
     * Unlike most queries here, this one returns a typed list of pack-content DTOs, filtered only
     * by the selection criteria.
     */
    public ArrayList<DTOORPackStatusControlPackContents> getORPackContents(SelectionCriteria criteria) throws ServerArchipelException;
    
    /**
     * Deletes the packs for cart.
     *
     * @param uniqueORPackID the unique OR pack id
     * @throws ServerArchipelException the server archipel exception
     */
    public void deletePacksForCart(long uniqueORPackID) throws ServerArchipelException;
    
    /**
     * Checks if is pack completed.
     *
     * @param quantity the quantity
     * @param uniqueItemId the unique item id
     * @return true, if is pack completed
     * @throws ServerArchipelException the server archipel exception
     */
    public boolean isPackCompleted(long quantity, long uniqueItemId)
            throws ServerArchipelException;
    
    /**
     * Unload from cart.
     *
     * @param uniqueORPackID the unique OR pack id
     * @param employeeID the employee id
     * @throws ServerArchipelException the server archipel exception
     */
    public void unloadFromCart(long uniqueORPackID, long employeeID)
            throws ServerArchipelException;
    
    /**
     * Gets the all packs for sterilization run.
     *
     * @param sterilizationRunID the sterilization run id
     * @return the all packs for sterilization run
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList getAllPacksForSterilizationRun(long sterilizationRunID) throws ServerArchipelException;
    
    /**
     * Changes the status of the cart with the given id to loaded.
     */
    public void updateCartStatusToLoaded(long cartID) throws ServerArchipelException;
    
    /**
     * Load packs status control2.
     *
     * @param sterilizationRunID the sterilization run id
     * @return the unique orpacks status control2
     * @throws ServerArchipelException the server archipel exception
     */
    public DTOORPackStatusControlPacks loadPackForSterilizationRunStatusControl(long sterilizationRunID) throws ServerArchipelException;
    
    /**
     * Gets the packs for recall sterilization run.
     *
     * @param productID the product id
     * @return the packs for recall sterilization run
     * @throws ServerArchipelException the server archipel exception
     */
    public ArrayList getPacksForRecallSterilizationRun(long productID)throws ServerArchipelException;
    
    /**
     * Find unique orpack id for ident code.
     *
     * @param identCode the ident code
     * @return the long
     * @throws ServerArchipelException the server archipel exception
     */
    public long findUniqueORPackIdForAssemblePackingNoteLine(long identCode) throws ServerArchipelException;
    
    
    /**
     * Load packs print recall report for sterilizatio run.
     *
     * @param sterilizationRunID the sterilization run id
     * @return the array list
     */
    public ArrayList loadPacksPrintRecallReportForSterilizatioRun(long sterilizationRunID) throws ServerArchipelException;
    
    /**
     * Returns a java.sql.Date, so any time-of-day part is not carried.
     */
    public Date getORAssemblyDate(long uniqueORPackID) throws ServerArchipelException;
    
    /**
     * The new treatment type is given as a long id, not as a TreatmentType object.
     */
    public void updateTreatmentType(long uniqueORPackID, long newTreatmentType) throws ServerArchipelException;
    
    public ArrayList<PersistentObject> getCustDepDistribPointForUniqueORPack(long orPackID) throws ServerArchipelException;
    
    /**
     * Also resolves a pack id from an ident code, like
     * findUniqueORPackIdForAssemblePackingNoteLine, but its name limits it to packs not yet
     * delivered.
     */
    public long findNotDeliveredUniqueORPackIdForPackingNoteLine(long identCode) throws ServerArchipelException;
    
    /**
     * Checks a unique item's status when that item is the content of a pack.
     */
    public boolean validateUIStatusIfUIIsPackContent(long uniqueItemID) throws ServerArchipelException;
    
    /**
     * One method serves both cases, and the boolean chooses whether this is the start update.
     */
    public void updateAssembleTimestamp(long uniqueORPackID, boolean start) throws ServerArchipelException;


	/**
	 * Returns only ids of the pack content for the given item, not the loaded objects.
	 */
	public List<Long> getPackContent(UniqueItem uItm) throws ServerArchipelException;

	/**
	 * Takes the new object and unique-item ids along with the pack timestamp. The last flag says
	 * whether the pack is also added to a packing note.
	 */
	public void updateUniqueORPack(UniqueItem unItm, long newObtId, long newUiId, long packId, Timestamp packDtm, int trCur, boolean addToPknote) throws ServerArchipelException ;

	/**
	 * Returns void and reports through its arguments. The two lists and the two StringBuffers are
	 * filled by the callee, so callers must pass mutable, non-null instances and read them
	 * afterwards.
	 */
	public void getPackContentFromQuickAssemble(String sProdCode, String lotNumberCode, long productId, double pContentQty,
			ArrayList<Long> packContentUniqueItemsRevisionID, ArrayList<String> packContentidCode, StringBuffer errMsg, StringBuffer messageWork) throws ServerArchipelException ;

	/**
	 * Updates packs by packing-note id.
	 */
	public void updateForPackingNote(long packingNoteId)  throws ServerArchipelException;
	
	/**
	 * Checks a location before it is changed through updateProducingDepositLocationForORPack. The
	 * flag separates the for-sterilizing case.
	 */
	public boolean existsORPackOnProducingDepositLocation(long buId, String depCode, boolean forsteriliyingFlag) throws ServerArchipelException;

	/**
	 * Moves the business unit's packs at oldLocation to its new producing deposit location. The
	 * flag has the same meaning as in the matching exists check.
	 */
	public void updateProducingDepositLocationForORPack(BusinessUnit businessUnit, String oldLocation, boolean sterile)  throws ServerArchipelException;

	/**
	 * Checks a location before it is changed through updateDeliveryDepositLocationForORPack. It is
	 * keyed by business unit, customer, point code and supplying deposit location.
	 */
	public boolean existsORPackOnDeliveryDepositLocation(long businessUnitID, long customerID, String distributionPointCode,
			int supplyingDepositLocation) throws ServerArchipelException;

	/**
	 * Moves packs from one distribution point to another. The old and new points are adjacent
	 * String parameters and can be swapped without a compile error.
	 */
	public void updateDeliveryDepositLocationForORPack(long businessUnitID, long customerID, String point, String newPoint,
			int supplyingDepositLocation) throws ServerArchipelException;

	/**
	 * Same signature as getUniqueORPack in IPDProductORPack.
	 */
	public UniqueORPack getUniqueORPack(long uniqueItemID) throws ServerArchipelException;

	/**
	 * Returns the treatment type as an id for a product revision, unlike
	 * getTreatmentTypeFromProductORPack, which returns a TreatmentType.
	 */
	public long getTreatmentTypeID(long productRevisionID) throws ServerArchipelException ;
	
	public ArrayList<DTODepositORPacks> getDepositORPacks(SelectionCriteria criteria) throws ServerArchipelException;
	
	/**
	 * Takes five adjacent long ids, which the compiler will not catch if they are swapped.
	 */
	public ArrayList<DTODepositORPackContents> getDepositORPackDetails(SelectionCriteria criteria, long workstationID, long customerID, 
			long productID, long depositLocation, long profitCenterLocation) throws ServerArchipelException;
	
	/**
	 * Looks a pack up by its id code as a String.
	 */
	public UniqueORPack getUniqueORPackForDepositQuickScan(String idCode) throws ServerArchipelException;
	
	/**
	 * Resets a pack during packing-note cancellation to the given configurable phase.
	 */
	public void updateUniqueORPackForCancelPackingNote(long uniqueORPackID, long configurablePhaseID)throws ServerArchipelException;
	
	/**
	 * Works per customer, not per pack.
	 */
	public void updateUniqueORPacksforDeleteDeliveryScansForCancelPackingNote(long customerID)throws ServerArchipelException;
}
