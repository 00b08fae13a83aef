package obvatia.bl.delivery;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.AbsLogProcessJob;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.FreeOfChargeAdjustment;
import obvatia.dal.customer.IPDFreeOfChargeAdjustment;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProcessCancelledException;

import java.sql.Date;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each run its own instance, so the logOk field set by one renewal run is
 * not shared with another.
 */
@Service
@Scope(value = "prototype")
public class ProcessAutomaticRenewalFOCA implements MethodObject {

	private ABSResourceBundle res =  ABSResourceBundle.getBundle("ProcessAutomaticRenewalFOCA_Res");

	private IPDFreeOfChargeAdjustment pdFreeOfChargeAdjustment;

	/**
	 * Set by createLogFile at the start of renewContract and closed in its finally block;
	 * writeToLog depends on it being non-null.
	 */
	ScheduledProcessLogFile logOk = null;

	/**
	 * Processes the free of charge adjustments collected for the plant and the
	 * date today plus the given number of days.
	 * 
	 * Rows marked for renewal are handled by adjustment type: type 1 and 4 get
	 * a new type 4 renewal and type 3 contract end entries, for type 2 the
	 * quantity of the matching type 4 entry is increased and the quantity of
	 * the matching type 3 entry is decreased, type 3 is moved one year ahead.
	 * Every collected row is marked as processed.
	 */
	public void renewContract(PlantProcess plantProcess, int overuseContractRenewalSetting) throws ServerArchipelException {
		try {
			createLogFile(plantProcess);

			// Only adjustments expiring on today plus the setting are collected, e.g. a setting of
			// 30 run on the 1st picks up rows for the 31st.
			Date renewalDate = ABSDateUtils.getDatePlusDays(new Date(System.currentTimeMillis()), overuseContractRenewalSetting);

			List<FreeOfChargeAdjustment> adjustmentList = pdFreeOfChargeAdjustment.collectDataForProcess(plantProcess.getPlant().getID(), renewalDate);

			for (FreeOfChargeAdjustment foca : adjustmentList) {
				// Rows not flagged for renewal skip the type handling but are still marked
				// processed below, so they are not collected again.
				if (foca.getRenewOnExpirationDate() == 1) {

					switch (foca.getAdjustmentType()) {
						case 1:
						case 4:
							processType1or4(foca);
							break;
						case 2:
							processType2(foca);
							break;
						case 3:
							processType3(foca);
							break;
						default:
							break;
					}

				}
				// Runs for every collected row, including unknown adjustment types and rows whose
				// renewal failed.
				setProcessed(foca);
			}
		} catch (ProcessCancelledException pce) {
			// Cancellation is passed to the caller instead of going to the generic handler, which
			// would swallow it.
			throw pce; // re-throws process cancelled exception if needed
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			// The log is closed even when processing fails; a failure while closing is handled on
			// its own so it cannot hide the first exception.
			try {
				if (logOk != null) { 
					logOk.end();
				}
			} catch (Exception ex) {
				ExceptionHandlerServer.handle(ex);
			}
		}

	}

	private void setProcessed(FreeOfChargeAdjustment foca) throws ServerArchipelException {
		foca.setAutoProcessed(1);
		pdFreeOfChargeAdjustment.store(foca);
	}

	private void createLogFile(PlantProcess plantprocess) throws ServerArchipelException {
		long absLogProcessJobID = -1;
		int settingLogDestination = ScheduledProcessLogFile.getSettingLogDestination(plantprocess.getPlant());

		// A job ID is attached only for destinations other than -1 and 1; otherwise -1 is passed
		// on.
		if (settingLogDestination > -1 && settingLogDestination != 1) {
			AbsLogProcessJob absLogProcessJob = plantprocess.getAbsLogProcessJob();
			if (absLogProcessJob != null)
				absLogProcessJobID = absLogProcessJob.getID();
		}

		logOk = new ScheduledProcessLogFile(plantprocess.getProcess().getLogFileName(), ABSStringUtils.getTimestampToString(plantprocess.getLastRun()),
			null, 0, absLogProcessJobID, settingLogDestination);
		logOk.addMessageLinePlusNewLine("");
		createLogHeader(logOk);
	}

	/**
	 * Type 3 is moved one year ahead, e.g. an expiration on 30 June moves to 30 June of the next
	 * year, unless a clash or a failed create restores the old date.
	 */
	private void processType3(FreeOfChargeAdjustment foca) throws ServerArchipelException {
		Date expirationDate = foca.getExpirationDate();
		foca.setExpirationDate(ABSDateUtils.getDatePlusYears(expirationDate, 1));

		// An existing type 3 FOCA on the renewed date for the same distribution point
		// is logged as failed and the original expiration date is restored
		if (pdFreeOfChargeAdjustment.getFOCA(foca.getExpirationDate(), 3, foca.getProductListPerDistributionPoint().getID(), false) != null) {
			writeToLog(foca, res.getString("ContractEndRenewalFailed"));
			foca.setExpirationDate(expirationDate);
			return;
		}

		// createType3 is only reached when no type 3 entry exists on the renewed date, so a clash
		// logs the failure and stops there.
		FreeOfChargeAdjustment focaToBeCreated = pdFreeOfChargeAdjustment.createType3(foca);
		if (focaToBeCreated == null) {
			writeToLog(foca, res.getString("ContractEndRenewalFailed"));
			foca.setExpirationDate(expirationDate);
		} else {
			writeToLog(focaToBeCreated, res.getString("ContractEndRenewalCreated"));
		}
	}

	private void processType2(FreeOfChargeAdjustment foca) throws ServerArchipelException {
		// search for a FOCA with date+1, type=4 and the same distribution point
		FreeOfChargeAdjustment focaToBeUpdated = pdFreeOfChargeAdjustment.getFOCA(ABSDateUtils.getDatePlusDays(foca.getExpirationDate(), 1), 
				4, foca.getProductListPerDistributionPoint().getID(), true);

		if (focaToBeUpdated != null) {
			pdFreeOfChargeAdjustment.updateQuantity(focaToBeUpdated, foca.getQuantity());
			writeToLog(foca, res.getString("ContractRenewalUpdate"));
		} else {
			writeToLog(foca, res.getString("ContractRenewalUpdateFailed"));
		}

		// search for a FOCA with date+1, type=3 and the same distribution point
		focaToBeUpdated = pdFreeOfChargeAdjustment.getFOCA(ABSDateUtils.getDatePlusDays(foca.getExpirationDate(), 1), 
				3, foca.getProductListPerDistributionPoint().getID(), true);

		if (focaToBeUpdated != null) {
			// The type 3 entry gets the negated quantity, the reverse of the type 4 increase
			// above.
			pdFreeOfChargeAdjustment.updateQuantity(focaToBeUpdated, -foca.getQuantity());
		}
	}

	private void processType1or4(FreeOfChargeAdjustment foca) throws ServerArchipelException {
		// check if there is a FOCA with date+1, type 1 or 4 and the same distribution point
		if (!pdFreeOfChargeAdjustment.existsFreeOfChargeAdjustmentType1or4(ABSDateUtils.getDatePlusDays(foca.getExpirationDate(), 1), 
				foca.getProductListPerDistributionPoint().getID())) {
			FreeOfChargeAdjustment focanew = pdFreeOfChargeAdjustment.createType4(foca);
			if (focanew == null) {
				writeToLog(foca, res.getString("ContractRenewalFailed"));
			} else {

				writeToLog(foca, res.getString("ContractRenewal"));
				// check if a type 3 FOCA exists on the expiration date of the new FOCA
				FreeOfChargeAdjustment focaType3Next = pdFreeOfChargeAdjustment.getFOCA(focanew.getExpirationDate(), 3,
					foca.getProductListPerDistributionPoint().getID(), true);
				// if not, create a new FOC
				if (focaType3Next == null) {
					focaType3Next = pdFreeOfChargeAdjustment.createType3(focanew);
					if (focaType3Next != null) {
						writeToLog(focaType3Next, res.getString("ContractEndCreated"));
					}
				}

				// same, check if a type 3 FOCA exists on the expiration date of the renewed FOCA
				FreeOfChargeAdjustment focaType3Prev = pdFreeOfChargeAdjustment.getFOCA(foca.getExpirationDate(), 3,
					foca.getProductListPerDistributionPoint().getID(), true);
				// if not, create a focatype3 with the same information from the ended focatype1or4
				if (focaType3Prev == null) {
					// The ended entry is marked processed before its contract end copy is made, so
					// whatever createType3 copies from it carries the flag.
					foca.setAutoProcessed(1);
					focaType3Prev = pdFreeOfChargeAdjustment.createType3(foca);
					if (focaType3Prev != null) {
						writeToLog(focaType3Prev, res.getString("ContractEndCreated"));
					}
				}
			}
		} else {
			writeToLog(foca, res.getString("ContractRenewalFailed"));
		}

	}

	private void createLogHeader(ScheduledProcessLogFile logOk) throws ServerArchipelException {

		// The column widths must match those in writeToLog so rows line up under the header;
		// 10+10+10+16+16+16+10+16 = 104, the separator length.
		logOk.addMessageLinePlusNewLine(
			ABSStringUtils.rightPad(res.getString("Customer"), 10, ' ') + ABSStringUtils.rightPad(res.getString("Department"), 10, ' ')
				+ ABSStringUtils.rightPad(res.getString("ConsPoint"), 10, ' ') + ABSStringUtils.rightPad(res.getString("Product"), 16, ' ')
				+ ABSStringUtils.rightPad(res.getString("Size"), 16, ' ') + ABSStringUtils.rightPad(res.getString("AdjustmentDate"), 16, ' ') 
				+ ABSStringUtils.rightPad(res.getString("Qty"), 10, ' ') + ABSStringUtils.rightPad(res.getString("Result"), 16, ' '));

		logOk.addMessageLinePlusNewLine(ABSStringUtils.rightPad("", 104, '-'));
	}

	private void writeToLog(FreeOfChargeAdjustment foca, String result) {

		try {
			// Any ServerArchipelException from the lookups below is only logged, so one bad row
			// cannot stop the run.
			long customerNumber = foca.getProductListPerDistributionPoint().getDistributionPoint().getDepartment().getCustomer().getNumber();
			long departmentNumber = foca.getProductListPerDistributionPoint().getDistributionPoint().getDepartment().getNumber();
			long dipNumber = foca.getProductListPerDistributionPoint().getDistributionPoint().getDistributionPointNumber();
			String productCode = foca.getProductListPerDistributionPoint().getProduct().getCode();
			String sizeCode = foca.getProductListPerDistributionPoint().getSizeDefinition().getCode();

			logOk.addMessageLinePlusNewLine(
				ABSStringUtils.rightPad(String.valueOf(customerNumber), 10, ' ') + ABSStringUtils.rightPad(String.valueOf(departmentNumber), 10, ' ')
					+ ABSStringUtils.rightPad(String.valueOf(dipNumber), 10, ' ') + ABSStringUtils.rightPad(String.valueOf(productCode), 16, ' ')
					+ ABSStringUtils.rightPad(String.valueOf(sizeCode), 16, ' ') + ABSStringUtils.rightPad(String.valueOf(foca.getAdjustmentDate()), 16, ' ')
					+ ABSStringUtils.rightPad(String.valueOf(foca.getQuantity()), 10, ' ') + ABSStringUtils.rightPad(result, 16, ' '));
		} catch (ServerArchipelException e) {
			ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
		}
	}

}
