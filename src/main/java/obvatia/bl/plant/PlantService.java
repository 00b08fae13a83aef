/*
 * Stores plants and business units, and keeps a process-wide registry of sequence names marked per
 * business unit. updatePlant computes the plant's hour offset from the database timezone before
 * storing the plant. The three static sequence methods share one map and synchronize on it for
 * every read and write.
 */
package obvatia.bl.plant;

import obvatia.bl.GenericService;
import obvatia.bl.PersistentObject;
import obvatia.dal.ors.IPDUniqueORPack;
import obvatia.dal.plant.IPDBusinessUnit;
import obvatia.dal.plant.IPDPlant;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.DatabaseSettingsCache;
import obvatia.util.ABSDateUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.stereotype.Service;

@Service
public class PlantService extends GenericService {

	private IPDPlant pdPlant;

	private IPDBusinessUnit pdBusinessUnit;

	private IPDUniqueORPack pdUniqueORPack;

	static final HashMap hMapSequencesPerBU = new HashMap();

	private DatabaseSettingsCache databaseSettingsCache;

	public void updatePlant(PersistentObject obj) throws ServerArchipelException {
		// index 1 holds the database timezone
		String databaseTimezone = 
				databaseSettingsCache.getDatabaseSettingsLocaleAndTimezone().get(1);
		String plantTimezone = ((Plant) obj).getTimezone();
		// Both timezones are needed for the difference; if either is null, -999 is stored in place
		// of an offset.
		if (databaseTimezone != null && plantTimezone != null) {
			((Plant) obj).setTimezoneHrsDiff(ABSDateUtils.getTimeZoneHrsDiff(plantTimezone, databaseTimezone));
		} else {
			((Plant) obj).setTimezoneHrsDiff(-999);
		}
		pdPlant.store((Plant) obj);
	}

	public static void lockBUSequence(BusinessUnit bu, String sequenceName) {
		synchronized (hMapSequencesPerBU) {
			ArrayList sequences = (ArrayList) hMapSequencesPerBU.get(bu);
			if (sequences == null) {
				sequences = new ArrayList();
				hMapSequencesPerBU.put(bu, sequences);
			}
			// The name is recorded without waiting and without checking for duplicates, so marking
			// the same name twice adds two entries.
			sequences.add(sequenceName);
		}
	}

	public static void unlockBUSequence(BusinessUnit bu, String sequenceName) {
		synchronized (hMapSequencesPerBU) {
			ArrayList sequences = (ArrayList) hMapSequencesPerBU.get(bu);
			if (sequences != null) {
				// List.remove drops one occurrence, so a name marked twice stays locked until it
				// is unlocked twice; emptied lists stay in the map.
				sequences.remove(sequenceName);
			}
		}
	}

	static boolean isBUSequenceLocked(BusinessUnit bu, String sequenceName) {
		synchronized (hMapSequencesPerBU) {
			ArrayList sequences = (ArrayList) hMapSequencesPerBU.get(bu);
			if (sequences == null) {
				return false;
			}
			return sequences.contains(sequenceName);
		}
	}

	public void updateBusinessUnitAndORDepositLocations(BusinessUnit bu, String oldDepositLocationSterile, 
			String oldDepositLocationNonSterile, boolean updatORLocations) throws ServerArchipelException {
		pdBusinessUnit.store(bu);
		// Runs after the business unit is stored; the old sterile location is passed with true and
		// the old non-sterile location with false.
		if (updatORLocations) {
			pdUniqueORPack.updateProducingDepositLocationForORPack(bu, oldDepositLocationSterile, true);
			pdUniqueORPack.updateProducingDepositLocationForORPack(bu, oldDepositLocationNonSterile, false);
		}
	}
}
