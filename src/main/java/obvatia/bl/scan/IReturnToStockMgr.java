/*
 * Declares the server operations that work out the values for an item returned to stock, and every
 * one can throw ServerArchipelException. fillDeterminedValues takes a DTO and returns one. Each of
 * the others derives a single value from an item and customer product data: a reason code, an age
 * in weeks, a residual value or percentage, a scheme, or the product list entry to use.
 */
package obvatia.bl.scan;

import obvatia.bl.IGenericManager;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.bl.garment.ReasonCode;
import obvatia.dto.scan.DTOUniqueItemReturnToStock;
import obvatia.exceptions.ServerArchipelException;

/**
 * The operations of the return-to-stock manager: the values determined for an item returned to
 * stock (reason code, age, residual value and its scheme).
 */
public interface IReturnToStockMgr extends IGenericManager {

	DTOUniqueItemReturnToStock fillDeterminedValues(DTOUniqueItemReturnToStock dtoUi) throws ServerArchipelException;

	ReasonCode getDefaultReasonCodeFromFlags(UniqueItem ui) throws ServerArchipelException;

	/**
	 * The boolean chooses whether total days in circulation are counted; the result is a whole
	 * number of weeks.
	 */
	int determineAgeInWeeks(UniqueItem ui, boolean computeDaysInCirculationTotal) throws ServerArchipelException;

	double getResidualValueForMissingUICust(UniqueItem ui) throws ServerArchipelException;

	double determineResidualValuePercentage(DTOUniqueItemReturnToStock dtoUi) throws ServerArchipelException;

	/**
	 * Takes an already determined percentage as its last argument, such as the one
	 * determineResidualValuePercentage returns.
	 */
	double determineResidualValue(UniqueItem ui, ProductListPerCustomer plpc, ReasonCode rc, double residualValuePerc) throws ServerArchipelException;

	ResidualValueScheme determineResidualValueScheme(ReasonCode reasonCode, ProductListPerCustomer plpc) throws ServerArchipelException;

	ProductListPerCustomer determinePLPCForResidual(UniqueItem uniqueitem, ProductListPerCustomer plpc) throws ServerArchipelException;
}
