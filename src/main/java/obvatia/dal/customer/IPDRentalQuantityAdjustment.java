/*
 * Declares persistence operations for RentalQuantityAdjustment records, with child handling
 * inherited through IPDPOChild. Reads cover rent and balance totals per row, customer, product or
 * period, and writes create, update and delete adjustments, including date and mounting-order
 * changes. Other methods gather lists for invoicing, reports and loan billing, and one runs
 * automatic billing with a caller-supplied FileWriter for debug output. Most totals come back as
 * plain int or raw collections, and every method throws the checked server exception.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.DTORentAmountPLPCCustomerInput;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.RentalQuantityAdjustment;
import obvatia.bl.customer.RentalQuantityAdjustmentDTO;
import obvatia.bl.garment.ReasonCode;
import obvatia.dal.IPDPOChild;
import obvatia.dto.DTOTwoIntegers;
import obvatia.dto.contract.DTOProductListPerCustomer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.io.FileWriter;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface IPDRentalQuantityAdjustment extends
                                             IPDPOChild<RentalQuantityAdjustment>
{
	/**
	 * Two overloads: this one takes only the row ID, and the next adds toDate.
	 */
	public int getRentAmountPerPLPDip(long productListPerDistributionPointID)
		throws ServerArchipelException;
		
	public int getRentAmountPerPLPDip(long productListPerDistributionPointID,
		                              Date toDate)
		throws ServerArchipelException;
		
	public void updateRentalQtyAndSetNullDelVar(RentalQuantityAdjustment rqa)
		throws ServerArchipelException;
		
	public ArrayList getRQAForDelVar(long rqaNulID)
		throws ServerArchipelException;
		
	/**
	 * Stores a typed list of adjustments against one productListPerDistributionPointID and returns
	 * nothing.
	 */
	public void storeAllForProductListPerDistribPoint(List<RentalQuantityAdjustment> rqas,
        long productListPerDistributionPointID)
        throws ServerArchipelException;
        
    /**
     * Takes its inputs bundled in DTORentAmountPLPCCustomerInput rather than as separate
     * parameters.
     */
    public int getRentAmountPerPLPCustomer(DTORentAmountPLPCCustomerInput input)
        throws ServerArchipelException;
        
    
    /**
     * absCostCenterIDs is an untyped List here, while getRQAtoInvoicePerDip takes an ArrayList.
     * properties maps String keys to Integer values.
     */
    public ArrayList getRQAtoInvoicePerCostCenter(long seasonID, 
                                                  long seasonIDto,
                                                  long costCenterID,
                                                  long productListPerCustomerID, 
                                                  List absCostCenterIDs,
                                                  long customerID,
                                                  HashMap<String,Integer> properties)
    	throws ServerArchipelException;
    	
    	
    	
    public void deleteRelatedRentalQuantityAdjustments(long productListPerDistributionPointID)
		throws ServerArchipelException;
	
	public RentalQuantityAdjustment getRentalQuantityAdjustment(long rentalQuantityAdjustmentID)
		throws ServerArchipelException;
		
	/**
	 * Both overloads return a raw HashMap, so its key and value types are left to callers. The
	 * longer one adds flags for not-accepted COG and last-COG discarded quantities, a raw list of
	 * presentationIDs and perCustomerPLPC.
	 */
	public HashMap getRentAmountPerPLPCustomerPerYearWeek(long rentalQuantityAdjustmentYear,
        long rentalQuantityAdjustmentMonth,
        long seasonID,
        long customerID,
        Date rentalQuantityAdjustmentDate,
        Date assetCountDate,
        long seasonTypeID,
        boolean includeMarkedAsDiscarded)
        throws ServerArchipelException;
    
    public HashMap getRentAmountPerPLPCustomerPerYearWeek(long rentalQuantityAdjustmentYear,
        long rentalQuantityAdjustmentMonth,
        long seasonID,
        long customerID,
        Date rentalQuantityAdjustmentDate,
        Date assetCountDate,
        long seasonTypeID,
        boolean includeMarkedAsDiscarded,
        boolean withNotAcceptedCOG,
        boolean withDiscardedQtyLastCOG,
        ArrayList presentationIDs,
        boolean perCustomerPLPC)
        throws ServerArchipelException;
        
    /**
     * Keyed by row ID and season type, while getRentAmountForCustomerAndProduct below is keyed by
     * customer and product ID. Both take year, month and a date.
     */
    public int getRentAmountForProduct(long rentalQuantityAdjustmentYear,
        long rentalQuantityAdjustmentMonth,
        long productListPerDistributionPointID,
        long seasonTypeID,
        Date rentalQuantityAdjustmentDate)
        throws ServerArchipelException;
        
        
    public int getRentAmountForCustomerAndProduct(long customerID,
    	long rentalQuantityAdjustmentYear,
        long rentalQuantityAdjustmentMonth,
        long productID,
        Date rentalQuantityAdjustmentDate)
        throws ServerArchipelException;
    	
    	
    /**
     * Paired with the next method: this one changes adjustment dates by customer for a cancelled
     * mounting order, and that one by row for an order not approved.
     */
    public void updateAdjustmentDateForCancelMountingOrder(long customerID, Date date)
    	throws ServerArchipelException;
    	
	
	public void updateAdjustmentDateForNotApprovedMountingOrder(long productListPerDistributionPointID, Date date)
		throws ServerArchipelException;	
		
		
	public ArrayList getRentalQuantitiesForConfirmMountingOrder(long customerID)
		throws ServerArchipelException;
		
		
	/**
	 * isMounting picks between mounting and dismounting for the raw list of standardDeliveries.
	 */
	public ArrayList getRQAForMountDismountOrder(ArrayList standardDeliveries, boolean isMounting)
		throws ServerArchipelException;
		
		
	/**
	 * Links one adjustment to one mount or dismount order by their IDs.
	 */
	public void updateMountingOrder(long rentalQuantityAdjustmentID, long mountDismountOrderID)
		throws ServerArchipelException;
		
		
	/**
	 * plantID and two reason code IDs steer the run, and debugOut is a FileWriter supplied by the
	 * caller.
	 */
	public void automaticBilling(long plantID,
        long samplePeriodReasonCodeID,
        long autoBillingReasonCodeID,
        FileWriter debugOut) throws ServerArchipelException;
        
    /**
     * Takes absCostCenterIDs as an ArrayList, plus withDimissionAdjustments, forReport and
     * forProductGroupID, which its per-cost-center counterpart lacks.
     */
    public ArrayList getRQAtoInvoicePerDip(long seasonID,
        long seasonIDto,
        long costCenterID,
        long productListPerCustomerID,
        long customerID,
        ArrayList absCostCenterIDs,
        boolean withDimissionAdjustments,
        boolean forReport,
        long forProductGroupID)
        throws ServerArchipelException;
        
	 public int getRentalQuantitiesForDismounting(long mountingOrderID, Date date)
        throws ServerArchipelException;
        
 
   	/**
   	 * cancellationDate is a long here, not a Date as in the other rent-amount methods.
   	 */
   	public int getRentAmountForCancellationFee(long productListPerDistributionPointID,
        long cancellationDate)
        throws ServerArchipelException ;
        
        
    public void updateFutureRQA(long productListPerDistributionPointID, long productID) 
                                                   		throws ServerArchipelException;	
             
             
    /**
     * Takes customer, distribution point, product and size-and-finishing key with an
     * inclusive-by-name range from rqaDateFrom to rqaDateTo.
     */
    public ArrayList getRQAPerPLPC(long customerID,
        long distributionPoitID,
        long productID,
        long productSizeAndFinishingMethodID, 
        Date rqaDateFrom, 
        Date rqaDateTo)
        throws ServerArchipelException;
        
        
	public void deleteRelatedRQAperPN(long productNormID)
		throws ServerArchipelException; 		
		
		 public ArrayList getCollectionForRelatedLoanBilling(SelectionCriteria selectionCriteria)
		        throws ServerArchipelException;
		        		
		        
		/**
		 * inventoryView is an int that picks the view, and its allowed values are fixed by the
		 * implementation.
		 */
		public ArrayList getCircInventoryPerProductDip(long distributionPointID, 
		        												     long productID,
		                                    		                 long sizeID, 
		 																long finishingMethodID,         
		 																Date inventoryDate, 
		 																int inventoryView) 		                                    		                 
		 				throws ServerArchipelException;
		 				
		 public int getOustandingLoanPerPLPCustomerForPLPC(
		        long customerID, long productID, long plpcID, long availableSizesID, 
		        Date date, long productOrderingMethodID)
		        throws ServerArchipelException;
		 		
		 		
		 /**
		  * Two ways to count lines: by row ID here, or by distribution point, product and the two
		  * size keys in the next overload.
		  */
		 public int getLineCountPerPLPDP(long productListPerDistributionPointID)    
			    throws ServerArchipelException;
			    
			    
			public int getLineCountPerPLPDP(long distributionPointID,
			                                        long productID,
			                                        long productSizeAndFinishingMethodID,
			                                        long productSizeID)
			    throws ServerArchipelException;
			    
			    
			public boolean isRentalQtyAdjustmentAlreadyUpdated(
				    	    long productListPerDistributionPointID,
				    	    Date currentClosePeriodDate,
				    	    long seasonTypeID)
				    	throws ServerArchipelException;
			
		 		
		 /**
		  * Builds an adjustment from a ProductListPerCustomer, a ReasonCode and the quantity, and
		  * returns it.
		  */
		 public RentalQuantityAdjustment createRentalQtyToClosePeriod(
		 	ProductListPerCustomer productListPerCustomer,
			ReasonCode reasonCode, int quantitiesToAdjust)
		throws ServerArchipelException;
		
		
		public boolean isCOG(long productOrderTypeID)
			throws ServerArchipelException;
			
			
		/**
		 * The second overload adds exclOrdByWeb, and this one has no such flag.
		 */
		public int getBalancePerPLPDip(long productListPerDistributionPointID)
			throws ServerArchipelException;
			
		public int getBalancePerPLPDip(long productListPerDistributionPointID, boolean exclOrdByWeb)
        	throws ServerArchipelException;
		        
		public RentalQuantityAdjustment createRQARecordPerDistributionPoints(
			long plpdID,
			int qty,
			ReasonCode reasonCode, 
			long clparticID)
			throws ServerArchipelException;	
		
		
		public void updateRQAForQMG(long rentalQuantityAdjustmentID,
        								int newQtyToAdjust,
        								String remark)
        		throws ServerArchipelException; 
        
        
        public int getSumRQAForQMGChecks(
        	long customerID, 
        	DTOProductListPerCustomer searchPLPC, 
        	Date reportDate)
        	throws ServerArchipelException;	
        	
        	
        /**
         * Returns two ints packed in a DTOTwoIntegers, one lookup for one plpdpID.
         */
        public DTOTwoIntegers getFutureRentalQuantitiesForPLPD(long plpdpID)
        	throws ServerArchipelException;	
        	
        	
        /**
         * Two single-adjustment lookups: this one by customer, date and row, and the next by the
         * fields of a RentalQuantityAdjustmentDTO.
         */
        public RentalQuantityAdjustment getRentalQuantityAdjustmentByDate(
			long customerID, 
			Date rentalDate,
			long plpdpID)
			throws ServerArchipelException;	
		
		public RentalQuantityAdjustment getRentalQuantityAdjustmentByUniqueContraint(
			RentalQuantityAdjustmentDTO rentQADTO)
			throws ServerArchipelException;	
			
			
		public void createServiceEventChargeForRQA(
			RentalQuantityAdjustment rqa)
			throws ServerArchipelException;	
}
