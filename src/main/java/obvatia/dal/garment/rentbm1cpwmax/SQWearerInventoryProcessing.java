/*
 * Drives two batch steps over SQWearerInventory through the persistence delegate. The first step
 * gets the customer ids for a StatusQuoHeader and runs one create-or-store call per customer. The
 * second step fetches a key/value map for a plant, type and date and writes it to the success log
 * under a heading row.
 */
package obvatia.dal.garment.rentbm1cpwmax;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.garment.StatusQuoHeader;
import obvatia.dal.customer.IPDCustomerActivities;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope means each lookup or injection gets its own instance, so the two delegate fields
 * are not shared between callers.
 */
@Service
@Scope("prototype")
public class SQWearerInventoryProcessing implements MethodObject {
	
	private IPDSQWearerInventory pdSQWearerInventory;
	private IPDCustomerActivities pdCustomerActivities;
	
	public void createSQWearerInventory(StatusQuoHeader sqHeader, ScheduledProcessLogFile logOk, ScheduledProcessLogFile logFailed) throws ServerArchipelException {
		// An empty list means the loop below makes no delegate calls.
		List<Long> customersIds = pdCustomerActivities.loadCustomerIdsForBM1RentCPWMax(sqHeader, logOk, logFailed);
		for (Long customerId : customersIds)
			pdSQWearerInventory.createOrStoreSQWI(sqHeader, customerId, logOk, logFailed);
	} 
	
	public void writeLogSQWearerInventory(long plantId, int sqType, Date sqDate, ScheduledProcessLogFile logOk) throws ServerArchipelException {		
		Map<String, String> logInfoMap = pdSQWearerInventory.writeLogSQWearerInventory(plantId, sqType, sqDate);		
		// The heading row pads an empty first column to 45 spaces and puts the localized column
		// title in the second column, so it lines up above the key/value rows.
		logOk.addLineSQ(ABSStringUtils.rightPad("", 45, ' '), ABSResourceBundle.getBundle("SQMessages_Res").getString("msgColCurrent"), "");
		// Each map entry becomes one log line, in the map's own iteration order.
		for (Map.Entry<String, String> entry : logInfoMap.entrySet())
			logOk.addLineSQ(entry.getKey(), entry.getValue(), "");
	}
	
}
