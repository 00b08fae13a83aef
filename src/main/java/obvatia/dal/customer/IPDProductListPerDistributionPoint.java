/*
 * Declares persistence operations for ProductListPerDistributionPoint rows on top of the generic
 * ones inherited from IPersistenceDelegate. Lookups go by distribution point, product, size and
 * finishing method, and other methods maintain the count sequence, including a locking select and
 * three reorder overloads. The rest are stock, norm-stock and transfer queries, and loaders that
 * fill DTOs for other modules. Every method throws the checked server exception, except one
 * reorder overload, which declares plain Exception.
 */
package obvatia.dal.customer;

import obvatia.bl.POUpdateInfo;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductListPerDistributionPoint;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.eca.ECACountLineDTO;
import obvatia.dto.la.LACountTransactionDTO;
import obvatia.dto.la.LAProductSeqChangesTransactionDTO;
import obvatia.dto.la.LAProductsPerDistributionPointDTO;
import obvatia.dto.product.DTOProductForConsNote;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Binding the generic parameter to ProductListPerDistributionPoint types the inherited delegate
 * methods for this class without casts.
 */
public interface IPDProductListPerDistributionPoint extends
                                                 IPersistenceDelegate<ProductListPerDistributionPoint>
{
	/**
	 * The raw ArrayList leaves the element type to the caller, and onlyActive is the only filter
	 * besides the distribution point.
	 */
	public ArrayList getAllProductListPerDistributionPoint(long distributionPointID,
		                                                   boolean onlyActive)
		throws ServerArchipelException;
		
	/**
	 * Returns an int, while getMaxCountSequence further down returns a short, so the two sequence
	 * maxima are not the same type.
	 */
	public int getMaxSequenceForDistributionPoint(long distributionPointID)
		throws ServerArchipelException;
		
	/**
	 * Takes the row as a general PersistentObject and the day as a long, whereas
	 * getNormStockAmount takes the keys separately with an int day.
	 */
	public int getTotalAmountForDay(PersistentObject plpdp,
                                    long dayNumber)
        throws ServerArchipelException;
        
	/**
	 * The result is typed only as PersistentObject, so callers cast it to the concrete row class
	 * they expect.
	 */
	public PersistentObject getNormStockForDipAndProduct(long distributionPointID, long productID)
		throws ServerArchipelException;
		
	/**
	 * Uses the same four keys as getAllPLPDP but returns one row instead of the whole list of
	 * matches.
	 */
	public ProductListPerDistributionPoint getLastPLPDP(long distributionPointID,
		long productID, long availableSizesID, long availableFinishingsID)
		throws ServerArchipelException;
	
	/**
	 * Returns just the ID for the four-part key, while getPLPD takes the same four keys and
	 * returns the whole row.
	 */
	public long getPLPDPID(long distributionPointID, long productID, long availableSizesID, long finishingMethodID)
		throws ServerArchipelException;
		
	/**
	 * Exchanges two rows given by ID and reports the change as a POUpdateInfo, and the overload
	 * below also names the distribution point both rows belong to.
	 */
	public POUpdateInfo swapRows(long productListPerDistributionPointYID, long productListPerDistributionPointZID)
		throws ServerArchipelException; 
		
	public POUpdateInfo swapRows(long productListPerDistributionPointYID, long productListPerDistributionPointZID, long distributionPointID)
		throws ServerArchipelException; 
		
	
	/**
	 * Typed result, unlike the raw-list lookups earlier in this interface, and all four keys must
	 * be supplied.
	 */
	public ArrayList<ProductListPerDistributionPoint> getAllPLPDP(long distributionPointID,
		                                  long productID,
		                                  long sizeID,
		                                  long finishingID)
		throws ServerArchipelException;
		
	/**
	 * Three overloads share these six parameters, with appoinmentsDays as an int array of days.
	 * The second adds checkByShortName and the third adds plpcID and customerPricePerSeasonID, so
	 * a caller picks the shortest form that covers its inputs.
	 */
	public ArrayList<ProductListPerDistributionPoint> getAllPLPDPForInternetOrder(long distributionPointID,
        long customerID,
        Date date,
        boolean onlyActive,
        boolean onlyWithStock,
        int[] appoinmentsDays)
        throws ServerArchipelException;
        
	public ArrayList<ProductListPerDistributionPoint> getAllPLPDPForInternetOrder(long distributionPointID,
        long customerID,
        Date date,
        boolean onlyActive,
        boolean onlyWithStock,
        int[] appoinmentsDays,
        boolean checkByShortName)
        throws ServerArchipelException;
                                  
	public ArrayList<ProductListPerDistributionPoint> getAllPLPDPForInternetOrder(long distributionPointID,
        long customerID,
        Date date,
        boolean onlyActive,
        boolean onlyWithStock,
        int[] appoinmentsDays,
        boolean checkByShortName,
        long plpcID,
        long customerPricePerSeasonID)
        throws ServerArchipelException;
        
        
        
	/**
	 * dayNumber is the day whose norm stock is returned.
	 */
	public int getNormStockAmount(long distributionPointID, long productID, long sizesID, 
								  long finishingMethodID, int dayNumber) throws ServerArchipelException;                                     
    
	/**
	 * Returns how many dependent SDL rows exist for one row ID, so zero means none.
	 */
	public int getNoOfDependentSDL(long productListPerDistributionPointID)
		throws ServerArchipelException;
		
	public ArrayList getAllProductsForExportToEasyMobiDik(long distributionPointID, int easyMobiVersion)
		throws ServerArchipelException;
		
	/**
	 * Takes the row, product and size with the source and target finishing methods, plus the
	 * comment, user, season and current distribution point and customer, and returns a raw list.
	 */
	public ArrayList changeFinishingMethod(long productListPerDistributionPointID,
		long productID, 
		long sizeID, 
		long finishingMethodFromID, 
		long finishingMethodToID, 
		String comment, 
		long userID, 
		long seasonID,
		long currentDistributionPointID,
		long currentCustomerID)
		throws ServerArchipelException; 
		

	public ArrayList getLinesToRecordLostCustomer(long customerID, Date lostDate)
		throws ServerArchipelException;
		
	/**
	 * Argument order differs from the four-key overload further down: productID comes first here
	 * and distributiPointID second. Both are long, so swapping them still compiles but asks a
	 * different question.
	 */
	public boolean existsProductListPerDistributionPoint(long productID, long distributiPointID, long availableSizesID)
		throws ServerArchipelException;
	
	/**
	 * Returns a short, whereas getMaxSequenceForDistributionPoint returns an int.
	 */
	public short getMaxCountSequence(long distributionPointID) throws ServerArchipelException;
	
	/**
	 * Returns a long finishing method ID chosen from product, distribution point and size alone.
	 */
	public long getFirstFinishingMethod(long productID, long distributionPointID, long availableSizesID)
		throws ServerArchipelException;
		
	public ProductListPerDistributionPoint getProductListPerDistributionPointForImportOrdersTVNO(
		Date deliveryDate,
		long distributionPointID,
		long productID,
		long availableSizesID)
		throws ServerArchipelException; 
		
	/**
	 * Unlike most lookups here, finishingMethodID comes before availableSizesID in this signature.
	 */
	public int getSeqPLPDP_PDA(long distributionPointID,
                          long productID,
                          long finishingMethodID,
                          long availableSizesID)
        throws ServerArchipelException;
        
    /**
     * One of three changeCountSequenceForDistribPoint overloads and the only one that declares
     * plain Exception, so callers must catch more broadly here. The others move from one position
     * to another, or apply a list of LAProductSeqChangesTransactionDTO changes with a step.
     */
    public void changeCountSequenceForDistribPoint(long distributionPointID, int uiNewSequence, int uiOldSequence, int countSequence)
    	throws Exception;
    	
        
    	
    	
    /**
     * fromProductID and fromAvailableSizesID sit beside the distribution point, and doCountedDate
     * is the only date, with the result returned as a raw list.
     */
    public ArrayList getProdsForSoilCount(long distributionPointID, long fromProductID, long fromAvailableSizesID, 
    																	 Date doCountedDate) throws ServerArchipelException;            
    	
    /**
     * Carries both sides of a transfer: source and target distribution points, product and size,
     * source product, size and finishing method, and target finishing method. It also takes the
     * quantity and reason code, the sequence and row ID on each side, the allocated and available
     * amounts and a note, and returns an int.
     */
    public int transferSoil(long fromDistributionPointID,
									long toDistributionPointID,
									long productID,
									long availableSizesID,
									long fromProductID,
									long fromAvailableSizesID, 
									long fromFinishigMethodID,
									long toFinishingMethodID, 
									int quantity,
									long transferSoilReasonCodeID,
									int productListPerDistributionPointFromSeq,
									int productListPerDistributionPointToSeq,
									int allocatedQty,
									int available,
									long fromProductListPerDistributionPointID,
									long toProductListPerDistributionPointID, 
									String note) 
									throws ServerArchipelException;						      
	
	
	/**
	 * from and to are positions in the count sequence of the given distribution point, and this
	 * overload declares only the checked server exception.
	 */
	public void changeCountSequenceForDistribPoint(long distributionPointID, int from, int to)
		throws ServerArchipelException;
		
	/**
	 * Selects the count-sequence rows of the distribution point with a lock, so it belongs in the
	 * same transaction as the reorder it guards.
	 */
	public void selectWithLockCountSequenceForDistribPoint(long distributionPointID)
		throws ServerArchipelException;	
		
	
	
	/**
	 * Takes the WebLanguagesDTO alongside the distribution point and returns a typed list of rows.
	 */
	public ArrayList<ProductListPerDistributionPoint> getAllProductSequencesForWeb(long distributionPointID, WebLanguagesDTO language) throws ServerArchipelException;
	
	public long getDepartmentFromPLPD(long plpdpID)
		throws ServerArchipelException;
		
	public ProductListPerDistributionPoint getPLPD(long distributionPointID, long productID, long sizeID, long finishingMethodID) throws ServerArchipelException;

	public ArrayList<LAProductsPerDistributionPointDTO> getProductsPerDistributionPointLA(
		long distirbutionPointID) throws ServerArchipelException;

	/**
	 * Returns nothing, so its output lands in the countTransactionDTO passed in, which the caller
	 * keeps and reads afterwards.
	 */
	public void loadSumOfOnSiteQty(
		LACountTransactionDTO countTransactionDTO) throws ServerArchipelException;

	/**
	 * Combines a SelectionCriteria with the distribution point and returns a raw list.
	 */
	public ArrayList getPLPDCollectionForInventoryTab(
		SelectionCriteria selectionCriteria, long distributionPointID)
		throws ServerArchipelException;
		
	public ProductListPerDistributionPoint getProductListPerDistributionPointForInventory(long productListPerDistributionPointID)
		throws ServerArchipelException;

	/**
	 * Applies a typed list of sequence changes, with step and isFromLA passed alongside, and
	 * declares only the checked server exception.
	 */
	public void changeCountSequenceForDistribPoint(
		ArrayList<LAProductSeqChangesTransactionDTO> dataChanges, int step, boolean isFromLA)
		throws ServerArchipelException;
		
	
	public int getNormStockQtyForPLPD(long productListPerDistributionPointID, long norStockQualityID)
		throws ServerArchipelException;
        
    /**
     * Works on one row by ID, while updatePLPDForPlannedDataByCustomer below covers a whole
     * customer.
     */
    public void updatePLPDForPlannedData(long productListPerDistributionPointID)
    	throws ServerArchipelException;
    	
    	
    public void updatePLPDForPlannedDataByCustomer(long customerID)
    	throws ServerArchipelException;	
    	
    	
    /**
     * Besides the distribution point and the date range, every filter is an ArrayList of Long IDs:
     * products, size-and-finishing keys, customers, seasons, season types, weeks and departments.
     */
    public ArrayList<ProductListPerDistributionPoint> getPLPDForReportWebPlannedData(long distributionPointID,
		ArrayList<Long> productIDs, Date dateFrom,	Date dateTo, ArrayList<Long> productSizeAndFinishingMethodIDs,
    	ArrayList<Long> customerIDs, ArrayList<Long> seasonIDs, ArrayList<Long> seasonTypeIDs, ArrayList<Long> weekIDs, 
    	ArrayList<Long> departments) throws ServerArchipelException;
    	
    	
    public ArrayList<ProductListPerDistributionPoint> loadAllForProductConversion(long distributionPointID,
        long productID, long productSizeAndFinishingMethodID, long fromProductID, long toProductID)
        throws ServerArchipelException;
        
        
    /**
     * Differs from getPLPD in its third key, which is noOfFinishingsPerSizeID rather than a size
     * ID.
     */
    public ProductListPerDistributionPoint getUnique(
        long distributionPointID, long productID, long noOfFinishingsPerSizeID, long productSizeAndFinishingMethodID)
        throws ServerArchipelException;
        
        
    public int getNoOfProductsNotAllocated(
        Date deliveryDate, long customerID, long plpcID)
        throws ServerArchipelException;
        
    
    /**
     * Both percentages are plain ints applied to one customer, and the method returns nothing.
     */
    public void updatePLPDForBillingAndDeliveryPercentage(
        long customerID,
        int billingPercentage,
        int deliveryPercentage	
    	)
    	throws ServerArchipelException;
    
	public ProductListPerDistributionPoint loadOrderingMethodForPLPD(long plpdpID)
		throws ServerArchipelException;	
    
   
   public boolean isFreeOfChargePeriodFrequency(
        long customerID,
        long distributionPointID,
        long productID,
        long productSizeAndFinishingMethodID,
        Date deliveryDate)
        throws ServerArchipelException;
        
    /**
     * Four-key form with distributionPointID first, unlike the three-key overload above, which
     * starts with productID.
     */
    public boolean existsProductListPerDistributionPoint(
        long distributionPointID,
        long productID,
        long productSizeID,
        long productSizeAndFinishingMethodID)
        throws ServerArchipelException;
        
    /**
     * Returns a Map from Long to Long for one distribution point and product, and the signature
     * leaves which ID is the key to the implementation.
     */
    public Map<Long,Long> getProductAllSizesListPerDistributionPoint(
		long distributionPointID,
		long productID)
		throws ServerArchipelException;
		
	 /**
	  * Like loadOrderingMethodForPLPD, takes only plpdpID and returns a
	  * ProductListPerDistributionPoint.
	  */
	 public ProductListPerDistributionPoint loadProductSizeFMForPLPD(long plpdpID)
		throws ServerArchipelException;
        
    public List<DTOProductForConsNote> getProductsForConsignmentNote(long customerID)
		throws ServerArchipelException;
		
	/**
	 * finishingMethodID comes first here, ahead of the distribution point, product and
	 * size-and-finishing keys.
	 */
	public ProductListPerDistributionPoint getExistingPLPDForInventoryTriggerWithoutAdjustment(
		long finishingMethodID,
		long distributionPointID,
		long productID,
		long productSizeAndFinishingMethodID)
        throws ServerArchipelException;
        
        
	public List<ProductListPerDistributionPoint> getAllProductsFromDistributionPointForLA(
        long distributionPointID,
        Date filterDate)
        throws ServerArchipelException;
        

	/**
	 * dayID is the delivery day; countDay is the count day whose norm stock is taken, 0 for the
	 * delivery day.
	 */
	public List<ECACountLineDTO> getCountLinesForECA(
		long distributionPointID,
		int dayID,
		int countDay)
		throws ServerArchipelException;	
		
		
	public ProductListPerDistributionPoint getProductListPerDistributionPointForECA(
		long plpdpID)
		throws ServerArchipelException;	
}
