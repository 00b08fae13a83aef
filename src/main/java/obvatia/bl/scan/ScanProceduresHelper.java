package obvatia.bl.scan;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.garment.Flag;
import obvatia.bl.session.AppServerCache;
import obvatia.dal.garment.IPDFlag;
import obvatia.dal.scan.IPDScan;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * What the scan procedures read from the settings of the plant and the automatic flags: the hours
 * an item must wait between two out-scans, when washes are counted, whether an item needs a
 * treatment check, and the flags the scan dialogs show.
 */
@Service
public class ScanProceduresHelper implements MethodObject {

	@Autowired
	private AppServerCache appServerCache;

	@Autowired
	private IPDFlag pdFlag;

	@Autowired
	private IPDScan pdScan;

	/**
	 * The automatic flag of the type (see AutomaticFlag), or null when it is not configured.
	 */
	public Flag getAutomaticFlag(int autoFlagType) {
		// This is null when the flag type is not configured.
		return appServerCache.getAutoFlag(autoFlagType);
	}

	/**
	 * The hours that must pass between two out-scans of an item (setting OUTSCANALLOWHOURINTERVAL,
	 * 0 for no limit).
	 */
	public int getOutscanAllowHourInterval() throws ServerArchipelException {
		return getIntSettingValue("OUTSCANALLOWHOURINTERVAL");
	}

	/**
	 * When the washes of an item are counted (setting COUNTWASHESAT): 'I' at the in-scan, 'O' at the
	 * out-scan.
	 */
	public char getCountWashesAt() throws ServerArchipelException {
		String countWashesAt = getStringSettingValue("COUNTWASHESAT");
		// A missing or blank setting means 'I'. Otherwise only the first character counts,
		// upper-cased, so "out" gives 'O'.
		return countWashesAt == null || countWashesAt.trim().isEmpty() ? 'I' : Character.toUpperCase(countWashesAt.trim().charAt(0));
	}

	/**
	 * 1 when the item must be checked for its treatment before it goes out: it was scanned since
	 * its last treatment (its last scan is no treatment scan); 0 otherwise.
	 */
	public int treatmentCheckNeeded(UniqueItemScanInfo uniqueItemScanInfo) throws ServerArchipelException {
		Scan lastScan = pdScan.getLastChronologicalScan(uniqueItemScanInfo.getId());
		// An item never scanned needs no check.
		return lastScan != null && lastScan.getTreatmentType() == null ? 1 : 0;
	}

	/**
	 * The flags that a scan dialog (1 in-scan, 2 out-scan) shows, in the order it shows them: by
	 * priority, then code; every dialog shows all flags.
	 */
	public ArrayList<UniqueItemFlag> getShowFlagsPerDialog(int dialog) throws ServerArchipelException {
		// The dialog number is not used, so every dialog gets all flags.
		List<Flag> flags = pdFlag.getCollection(new SelectionCriteria());
		ArrayList<UniqueItemFlag> shown = new ArrayList<>();
		if (flags == null) {
			return shown;
		}
		// Within equal priority, flags without a code come last.
		flags.sort(Comparator.comparingInt(Flag::getPriority).thenComparing(Flag::getCode, Comparator.nullsLast(String::compareTo)));
		for (Flag flag : flags) {
			// The flags are not tied to any item.
			shown.add(new UniqueItemFlag(flag, null, null));
		}
		return shown;
	}

	/**
	 * Writes to the log that the item was left as it was because what was to be put on it is
	 * there already; a warning other than 0 is written with its number.
	 */
	public void writeWarningMessage(String primaryID, int warning, ScheduledProcessLogFile log) throws ServerArchipelException {
		ABSResourceBundle res = ABSResourceBundle.getBundle("ServerMessages_Res", getCurrentLocale());
		// A warning of 0 adds no number to the line.
		log.addMessageLinePlusNewLine(res.getString("msgAlreadyExists_for") + " " + primaryID + (warning != 0 ? " (" + warning + ")" : ""));
	}
}
