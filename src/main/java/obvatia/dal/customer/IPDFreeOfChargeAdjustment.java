/*
 * Declares persistence operations for FreeOfChargeAdjustment objects on top of the IPDPOChild
 * contract typed on that class. Its methods query amounts, sums and adjustments by distribution
 * point id, index, type and java.sql.Date ranges, and create or update adjustments; every method
 * may throw ServerArchipelException.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.FreeOfChargeAdjustment;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.util.Hashtable;
import java.util.List;

public interface IPDFreeOfChargeAdjustment extends IPDPOChild<FreeOfChargeAdjustment>{
	
	public int getFreeOfChargeAmountPerPLPDip(long distrPointId) throws ServerArchipelException;
	/**
	 * This overload takes the caller's JDBC Connection, so the caller owns that connection's
	 * lifetime and transaction.
	 */
	public int getFreeOfChargeAmountPerPLPDip(Connection con , long distrPointId) throws ServerArchipelException;

	/**
	 * Takes a PreparedStatement from the caller and returns a raw Hashtable, so callers must cast
	 * the entries they read.
	 */
	public Hashtable loadAllFreeOfChargeAdjustmentsPerWeeks(PreparedStatement uom,long distrPointId, Date fromDate, Date toDate) throws ServerArchipelException;
	
	public Date getExpirationDateOfReferenceContract(Date d1,long baseCustomerId) throws ServerArchipelException;
	
	public FreeOfChargeAdjustment getFreeOfChargeAdjustment(int type,long dipId,long idx) throws ServerArchipelException ;
	
	public boolean existsFreeOfChargeAdjustmentType1or4(Date billingDate,long dipId) throws ServerArchipelException;
	
	public int getSumQuantityPerDip(long idx,Date startDate) throws ServerArchipelException;
	
	public FreeOfChargeAdjustment getMostRecentFOCA(Date today,long distrpointId) throws ServerArchipelException;
	
	public List<FreeOfChargeAdjustment> collectDataForProcess( long plantID ,  Date date) throws ServerArchipelException;
	
	/**
	 * createType3 and createType4 both take an adjustment and return one, so callers should keep
	 * the returned object.
	 */
	public FreeOfChargeAdjustment createType3(FreeOfChargeAdjustment focaNew) throws ServerArchipelException;
	
	public FreeOfChargeAdjustment  createType4(FreeOfChargeAdjustment focaNew) throws ServerArchipelException;
	
	public FreeOfChargeAdjustment getFOCA(Date startDate,int type,long dipId,boolean copies) throws ServerArchipelException;
	
	public void updateQuantity(FreeOfChargeAdjustment focaOld,int extraQuantity) throws ServerArchipelException;

	/**
	 * The boolean linear is a separate input to the sum, besides the idx and the date range.
	 */
	public int getSumQuantityInPeriod(long idx,Date startDate,Date endDate,boolean linear) throws ServerArchipelException;
	
	public void actionsAfterCreateFromDialog(final FreeOfChargeAdjustment foca) throws ServerArchipelException;
}
