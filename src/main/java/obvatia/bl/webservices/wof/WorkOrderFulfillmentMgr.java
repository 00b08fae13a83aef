/*
 * Exposes the work-order fulfilment operations that devices call, and delegates each one to
 * WorkOrderFulfillmentService without changing the request. The only logic here is in the issue,
 * generate and process operations, which choose between a stock path and a WOLP path by the
 * request's receive-in-stock history ID. The write operations are marked
 * @AbsTransactional(doCommit = true), while login and secondary ID code validation carry only the
 * class-level @AbsTransactional().
 */
package obvatia.bl.webservices.wof;

import obvatia.bl.webservices.rest.RestApiMgr;
import obvatia.bl.wof.WorkOrderFulfillmentService;
import obvatia.dal.AbsTransactional;
import obvatia.dto.wof.request.IssueGarmentRequestDTO;
import obvatia.dto.wof.request.ProcessRequestDTO;
import obvatia.dto.wof.request.SecondaryIdCodeRequestDTO;
import obvatia.dto.wof.request.WOFBasicRequestDTO;
import obvatia.dto.wof.request.WOFConfigurationRequestDTO;
import obvatia.dto.wof.request.WOFLoginRequestDTO;
import obvatia.dto.wof.request.WorkOrderRequestDTO;
import obvatia.dto.wof.response.ProcessResponseDTO;
import obvatia.dto.wof.response.UniqueItemIssueResponseDTO;
import obvatia.dto.wof.response.WOFConfigurationResponseDTO;
import obvatia.dto.wof.response.WOFLoginResponseDTO;
import obvatia.dto.wof.response.WorkOrderResponseDTO;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

/**
 * This class represents the API the Devices of the WOF are supposed to call
 *
 */
@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional()
public class WorkOrderFulfillmentMgr extends RestApiMgr implements IWorkOrderFulfillmentMgr {

	/* Dependencies */
	private WorkOrderFulfillmentService workOrderFulfillmentService;

	/* *****************************************
	 * Interface methods implementation
	 * *****************************************
	 */

	@Override
	@AbsTransactional(doCommit = true)
	public WorkOrderResponseDTO scanWorkOrder(WorkOrderRequestDTO workOrderRequestDTO) throws ServerArchipelException {
		// Passes the request straight to the service and returns its response untouched.
		return this.workOrderFulfillmentService.doScanWorkOrder(workOrderRequestDTO);
	}

	/**
	 * Routes on getReceiveInStockHistoryID(): zero or a negative value selects
	 * issueGarmentFromStock, while any positive ID, for example 42, selects issueGarmentFromWOLP.
	 */
	@Override
	@AbsTransactional(doCommit = true)
	public UniqueItemIssueResponseDTO doIssueGarment(IssueGarmentRequestDTO issueGarmentFromStockDTO) throws ServerArchipelException {
		if (issueGarmentFromStockDTO.getReceiveInStockHistoryID() <= 0) {
			// if this is issue from stock
			return this.workOrderFulfillmentService.issueGarmentFromStock(issueGarmentFromStockDTO);
		} else { // otherwise - for issue - receive in stock
			return this.workOrderFulfillmentService.issueGarmentFromWOLP(issueGarmentFromStockDTO);
		}
	}

	/**
	 * Uses the same split as doIssueGarment: a history ID of 0 or below generates from non-unique
	 * stock, and a positive one generates from WOLP.
	 */
	@Override
	@AbsTransactional(doCommit = true)
	public ProcessResponseDTO doGenerateGarment(ProcessRequestDTO processRequestDTO) throws ServerArchipelException {
		if (processRequestDTO.getReceiveInStockHistoryID() <= 0) {
			// if this is issue from stock
			return this.workOrderFulfillmentService.generateGarmentFromNotUniqueStock(processRequestDTO);
		} else { // otherwise - for issue - receive in stock
			return this.workOrderFulfillmentService.generateGarmentFromWOLP(processRequestDTO);
		}
	}

	/**
	 * Uses the same split again: 0 or below goes to processForIssueWONonPoolItemFromStock, and a
	 * positive ID goes to processScannedItemWOLP.
	 */
	@Override
	@AbsTransactional(doCommit = true)
	public ProcessResponseDTO doProcessScannedItem(ProcessRequestDTO processRequestDTO) throws ServerArchipelException {
		if (processRequestDTO.getReceiveInStockHistoryID() <= 0) {
			// if this is issue from stock
			return this.workOrderFulfillmentService.processForIssueWONonPoolItemFromStock(processRequestDTO);
		} else { // otherwise - for issue - receive in stock
			return this.workOrderFulfillmentService.processScannedItemWOLP(processRequestDTO);
		}
	}

	/**
	 * Hands the basic request to updateIssueAtWorkstation and returns nothing, so a caller learns
	 * of a failure only through ServerArchipelException.
	 */
	@Override
	@AbsTransactional(doCommit = true)
	public void doReleaseWorkOrderFromWorkstation(WOFBasicRequestDTO basicRequestDTO) throws ServerArchipelException {
		this.workOrderFulfillmentService.updateIssueAtWorkstation(basicRequestDTO);
	}

	@Override
	public WOFLoginResponseDTO login(WOFLoginRequestDTO requestLogin) throws Exception {
		return this.workOrderFulfillmentService.login(requestLogin);
	}

	@Override
	@AbsTransactional(doCommit = true)
	public WOFConfigurationResponseDTO saveConfiguration(WOFConfigurationRequestDTO configurationRequestDTO) throws ServerArchipelException {
		return this.workOrderFulfillmentService.saveConfiguration(configurationRequestDTO);
	}

	/**
	 * Returns the service's long result unchanged and, like login, declares Exception rather than
	 * ServerArchipelException.
	 */
	@Override
	@AbsTransactional(doCommit = true)
	public long doGenerateDeliveryNote(WOFBasicRequestDTO basicRequestDTO) throws Exception {
		return this.workOrderFulfillmentService.doGenerateDeliveryNote(basicRequestDTO);
	}

	@Override
	public UniqueItemIssueResponseDTO doValidateSecondaryIdCode(SecondaryIdCodeRequestDTO secondaryIdCodeRequestDTO) throws ServerArchipelException {
		return this.workOrderFulfillmentService.doValidateSecondaryIdCode(secondaryIdCodeRequestDTO);
	}

}
