/*
 * Exposes return-to-stock calculations through IReturnToStockMgr by forwarding each call unchanged
 * to the inherited returnToStockService, which holds the logic. The class uses a target-class
 * scoped proxy, so callers reach it through a class-based Spring proxy rather than the bare
 * instance.
 */
package obvatia.bl.scan;

import obvatia.bl.GenericManager;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.bl.garment.ReasonCode;
import obvatia.dal.AbsTransactional;
import obvatia.dto.scan.DTOUniqueItemReturnToStock;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class ReturnToStockMgr extends GenericManager  implements IReturnToStockMgr {

	public ReturnToStockMgr() {

	}

	@Override
	public DTOUniqueItemReturnToStock fillDeterminedValues(DTOUniqueItemReturnToStock dtoUi) throws ServerArchipelException {
		return returnToStockService.fillDeterminedValues(dtoUi);
	}

	@Override
	public ReasonCode getDefaultReasonCodeFromFlags(UniqueItem ui) throws ServerArchipelException {
		return returnToStockService.getDefaultReasonCodeFromFlags(ui);
	}

	@Override
	public int determineAgeInWeeks(UniqueItem ui, boolean computeDaysInCirculationTotal) throws ServerArchipelException {
		// Only the item and the total-circulation switch come from the caller; the service's
		// middle argument is always null here.
		return returnToStockService.determineAgeInWeeks(ui, null, computeDaysInCirculationTotal);
	}

	@Override
	public double getResidualValueForMissingUICust(UniqueItem ui) throws ServerArchipelException {
		return returnToStockService.getResidualValueForMissingUICust(ui);
	}

	@Override
	public double determineResidualValuePercentage(DTOUniqueItemReturnToStock dtoUi) throws ServerArchipelException {
		// As in determineAgeInWeeks, the service's second argument is fixed to null, so only the
		// DTO affects the result.
		return returnToStockService.determineResidualValuePercentage(dtoUi, null);
	}

	@Override
	public double determineResidualValue(UniqueItem ui, ProductListPerCustomer plpc, ReasonCode rc, double residualValuePerc) throws ServerArchipelException {
		return returnToStockService.determineResidualValue(ui, plpc, rc, residualValuePerc);
	}

	@Override
	public ResidualValueScheme determineResidualValueScheme(ReasonCode reasonCode, ProductListPerCustomer plpc) throws ServerArchipelException {
		return returnToStockService.determineResidualValueScheme(reasonCode, plpc);
	}

	@Override
	public ProductListPerCustomer determinePLPCForResidual(UniqueItem uniqueitem, ProductListPerCustomer plpc) throws ServerArchipelException {
		return returnToStockService.determinePLPCForResidual(uniqueitem, plpc);
	}

}
