package obvatia.bl.scan;

import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.scan.IPDUniqueItemLostInPlant;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Class that makes the actual work of recording lost Unique items.<br>
 * 
 *
 */
@Service
@Scope("prototype")
public class FindItemsLostPerBU extends ItemsLostInPlantBasic{
	
	/**
	 * Data access layer for lost Unique items.
	 */
	private IPDUniqueItemLostInPlant pdUniqueItemLostInPLant;
	
	/**
	 * Finds the lost Unique items per BU and logs their number.
	 * @param bu {@link BusinessUnit} to run for
	 * @param log {@link ScheduledProcessLogFile}
	 * @throws ServerArchipelException
	 */
	@Override
	protected void runForBU(BusinessUnit bu, ScheduledProcessLogFile log) throws ServerArchipelException{
		// The count is the sum of the two lookups for this business unit, so an item reported by
		// both is counted twice.
		long noOfItmes = pdUniqueItemLostInPLant.findAllUiLostForBU(bu.getID());
		noOfItmes += pdUniqueItemLostInPLant.findAllUiLostWhileRaggedForBU(bu.getID());
		// One line is logged per business unit with the combined count; the final arguments set
		// the level 1 and false flags.
		log.addMessageLine(res.getString("msgBU")+" " + bu.getCode()+ "      "
																 + noOfItmes +" "+res.getString("msgLost"), 1, false);
	}


}
