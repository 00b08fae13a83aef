package obvatia.bl.scan;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.PlantProcess;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;

import javax.annotation.PostConstruct;

/**
 * Base of the plant processes that look for the items lost in a plant: the process runs for each
 * business unit of its plant.
 */
public abstract class ItemsLostInPlantBasic implements IScheduledProcessProcessor, MethodObject {

	protected ABSResourceBundle res;

	private IPDBusinessUnit pdBusinessUnit;

	@PostConstruct
	void postConstruct() {
		// The bundle is loaded once after injection, in the locale current at that time;
		// subclasses read their messages from res.
		res = ABSResourceBundle.getBundle("ServerMessages_Res", getCurrentLocale());
	}

	@Override
	public boolean validateSettings(PlantProcess scheduledProcess, ScheduledProcessLogFile scheduledProcessLog) throws ServerArchipelException {
		// Without a plant execute could not look up its business units, so the settings count as
		// invalid.
		return scheduledProcess != null && scheduledProcess.getPlant() != null;
	}

	@Override
	public void execute(PlantProcess scheduledProcess, ScheduledProcessLogFile scheduledProcessLog) throws ServerArchipelException {
		// Business units are handled one by one; an exception from one stops the rest, since
		// nothing here catches it.
		for (BusinessUnit bu : pdBusinessUnit.getAllBusinessUnitsOfPlant(scheduledProcess.getPlant().getID())) {
			runForBU(bu, scheduledProcessLog);
		}
	}

	/**
	 * Does the work of the process for one business unit of the plant.
	 */
	protected abstract void runForBU(BusinessUnit bu, ScheduledProcessLogFile log) throws ServerArchipelException;
}
