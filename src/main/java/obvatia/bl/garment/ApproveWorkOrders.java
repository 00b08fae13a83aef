/*
 * Approves a list of work orders one at a time and reports progress through a callback listener.
 * approveWorkOrders works out the values shared by every order once: the target status, an
 * optional stock reservation helper, the AUTOMPROCINTPO setting, the extended customer service
 * flag and the prices helper. It then hands each order to processApprovalWO, which delegates to
 * GarmentService.approveOneWorkOrder and returns the running count of approved orders.
 */
package obvatia.bl.garment;

import obvatia.bl.ABSModules;
import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.delivery.Status;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.customer.IPricesPDHelper;
import obvatia.dal.customer.PricesPDHelper;
import obvatia.dal.garment.ReserveProductSizeGradeOnStock;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSDateUtils;
import obvatia.util.ProcessCancelledException;
import obvatia.util.ProxyCallbackProgressListener;

import java.sql.Date;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 *
 * This class is used to process approval of multiple work orders at once. It runs the approval logic for every work order
 * in its own transaction through the bean proxy
 * 
 */
@Service
@Scope(value="prototype")
public class ApproveWorkOrders implements MethodObject{
	private AppServerCache appServerCache;
	private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;
	
	public void approveWorkOrders(ProxyCallbackProgressListener proxyPL, ArrayList<WorkOrder> workOrders, long deliverFrom,
			int startRent, long lstartRentDate, ReasonCode reasonCode, boolean salesPriceDefined, double discount, boolean generatePO,
			boolean skipReasonCode) throws ServerArchipelException {
		Date startRentDate = ABSDateUtils.fromLongToDate(lstartRentDate);
		Status status = null;
		ReserveProductSizeGradeOnStock reserve = null;
		try {
			// Set the work order status depending on where the garments are delivered from
			if (deliverFrom == 8L){
				// When deliverFrom is 8, status code "30" is used and reserve stays null, so no
				// reservation helper is passed on.
				status = new Status(appServerCache.getStatusID("WO", "30", Main.getBean(GarmentService.class).getSession().getLocale()));
				status.setCode("30");
			}
			else {
				// Any other deliverFrom uses status code "10" and a reservation helper initialized
				// with the plant of the session's current business unit.
				status = new Status(appServerCache.getStatusID("WO", "10", Main.getBean(GarmentService.class).getSession().getLocale()));
				status.setCode("10");
				reserve = Main.getBean(ReserveProductSizeGradeOnStock.class);
				reserve.initialize(Main.getBean(GarmentService.class).getSession().getCurrentBusinessUnit().getPlant());
			}

			int useAutomProcIntPO = 0;
			// A failure to read AUTOMPROCINTPO is only logged; useAutomProcIntPO then stays 0 and
			// approval goes on.
			try {
				useAutomProcIntPO = systemSettingsAndModulesMgr.getIntSettingValue("AUTOMPROCINTPO");
			}
			catch (Exception e) {
				ExceptionHandlerServer.handleWithLogOnly(e, "AUTOMPROCINTPO");
			}
			boolean hasExtendedCustomerService = systemSettingsAndModulesMgr.hasModule(ABSModules.EXTENDEDCUSTOMERSERVICE);
			int numberOfWOsApproved = 0;
			IPricesPDHelper pdPrices = Main.getBean(PricesPDHelper.class);
			for (WorkOrder wo : workOrders) {
				
				// Going through runThroughProxy(this) instead of a plain self-call lets the bean
				// proxy handle processApprovalWO; the returned count replaces the old one, since
				// an int argument cannot be changed in place.
				numberOfWOsApproved = runThroughProxy(this).processApprovalWO(proxyPL, deliverFrom, startRent, reasonCode, salesPriceDefined,
						discount, generatePO, skipReasonCode, startRentDate, status, reserve, Main.getBean(GarmentService.class),
						useAutomProcIntPO, hasExtendedCustomerService, numberOfWOsApproved, pdPrices, wo);
			}
			// The count is shown in angle brackets before the localized text, for example "<3> "
			// followed by the msgNoOfWOsApproved resource.
			proxyPL.setMessage("<" + numberOfWOsApproved + "> " + Main.getBean(GarmentService.class).getResourceBundle().getString("msgNoOfWOsApproved"));
		} catch (ProcessCancelledException e) {
			//cancellation is ignored
		} catch (Exception e) {
			// Any other failure ends the loop at that order and sends msgApproveWorkOrder plus the
			// exception message; a ProcessCancelledException ends it with no message at all.
			proxyPL.setErrorMessage(Main.getBean(GarmentService.class).getResourceBundle().getString("msgApproveWorkOrder") + " " + e.getMessage());
			ExceptionHandlerServer.handle(e);
		} 
	}
	
	/**
	 * The annotation attributes request a new transaction per call that is committed on return.
	 */
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public int processApprovalWO(ProxyCallbackProgressListener proxyPL,
			long deliverFrom, int startRent, ReasonCode reasonCode,
			boolean salesPriceDefined, double discount, boolean generatePO,
			boolean skipReasonCode, Date startRentDate, Status status,
			ReserveProductSizeGradeOnStock reserve,
			GarmentService garmentService, int useAutomProcIntPO,
			boolean hasExtendedCustomerService, int numberOfWOsApproved, IPricesPDHelper pdPrices, WorkOrder wo) throws ServerArchipelException {
		boolean woApproved = garmentService.approveOneWorkOrder(
				proxyPL, wo, deliverFrom, startRent, reasonCode,
				salesPriceDefined, discount, generatePO, skipReasonCode, startRentDate, status, reserve, useAutomProcIntPO, pdPrices, hasExtendedCustomerService);
		// The count grows only when approveOneWorkOrder returns true; otherwise no message is
		// sent.
		if (woApproved) {
			proxyPL.setMessage(garmentService.getResourceBundle().getString("msgWOApproved")+ " "	+ wo.getWorkOrderNumber());
			numberOfWOsApproved++;
		}
		return numberOfWOsApproved;
	}
}
