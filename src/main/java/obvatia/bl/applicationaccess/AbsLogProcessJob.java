package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.MobileDevice;
import obvatia.bl.plant.Plant;

import java.sql.Timestamp;

/**
 * The header of a process log written to the database (ABSLOGPROCESSJOB): one run of a plant
 * process or of a dialog, with where it ran and when it started and ended. Its parts
 * ({@link AbsLogProcessJobPart}) hold the lines.
 */
public class AbsLogProcessJob extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Plant, dialog, plant process, workstation and mobile device all start null, and a job may
	 * leave any of them null.
	 */
	private Plant plant;

	private Dialogs dialog;

	private PlantProcess plantProcess;

	private Workstation workstation;

	private MobileDevice mobileDevice;

	private String logSource;

	/**
	 * The log of the job is also written to a file (log destination 2).
	 */
	private boolean writeAlsoInFile;

	/**
	 * Both timestamps start null and nothing in this class sets them.
	 */
	private Timestamp startTimestamp;

	private Timestamp endTimestamp;

	public AbsLogProcessJob() {
		super();
		fillDefaultValues();
	}

	public AbsLogProcessJob(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Runs in both constructors and resets every field; calling it on a filled job clears what was
	 * set.
	 */
	@Override
	public void fillDefaultValues() {
		plant = null;
		dialog = null;
		plantProcess = null;
		workstation = null;
		mobileDevice = null;
		logSource = null;
		// By default the log goes to the database only, not to a file as well.
		writeAlsoInFile = false;
		startTimestamp = null;
		endTimestamp = null;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Dialogs getDialog() {
		return dialog;
	}

	public void setDialog(Dialogs dialog) {
		this.dialog = dialog;
	}

	public PlantProcess getPlantProcess() {
		return plantProcess;
	}

	public void setPlantProcess(PlantProcess plantProcess) {
		this.plantProcess = plantProcess;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public MobileDevice getMobileDevice() {
		return mobileDevice;
	}

	public void setMobileDevice(MobileDevice mobileDevice) {
		this.mobileDevice = mobileDevice;
	}

	public String getLogSource() {
		return logSource;
	}

	public void setLogSource(String logSource) {
		this.logSource = logSource;
	}

	public boolean isWriteAlsoInFile() {
		return writeAlsoInFile;
	}

	public void setWriteAlsoInFile(boolean writeAlsoInFile) {
		this.writeAlsoInFile = writeAlsoInFile;
	}

	public Timestamp getStartTimestamp() {
		return startTimestamp;
	}

	public void setStartTimestamp(Timestamp startTimestamp) {
		this.startTimestamp = startTimestamp;
	}

	public Timestamp getEndTimestamp() {
		return endTimestamp;
	}

	public void setEndTimestamp(Timestamp endTimestamp) {
		this.endTimestamp = endTimestamp;
	}
}
