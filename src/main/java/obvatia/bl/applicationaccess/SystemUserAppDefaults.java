package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantDepartment;

/**
 * The defaults of a system user in the packing assistant app, keyed by the ID of the system user:
 * left-handed operation, pieces rather than bundles, printing the parked sheet, the default plant
 * department and the mode of the app.
 */
public class SystemUserAppDefaults extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private boolean leftHandOperation;

	private boolean piecesNotBundles;

	private boolean printParkedSheet;

	private PlantDepartment defaultPlantDepartment;

	private int paMode;

	public SystemUserAppDefaults() {
		super();
		fillDefaultValues();
	}

	/**
	 * The ID is that of the system user these defaults belong to.
	 */
	public SystemUserAppDefaults(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A new record starts with every option off, no default department and mode 0.
		leftHandOperation = false;
		piecesNotBundles = false;
		printParkedSheet = false;
		defaultPlantDepartment = null;
		paMode = 0;
	}

	public boolean isLeftHandOperation() {
		return leftHandOperation;
	}

	public void setLeftHandOperation(boolean leftHandOperation) {
		this.leftHandOperation = leftHandOperation;
	}

	public boolean isPiecesNotBundles() {
		return piecesNotBundles;
	}

	public void setPiecesNotBundles(boolean piecesNotBundles) {
		this.piecesNotBundles = piecesNotBundles;
	}

	public boolean isPrintParkedSheet() {
		return printParkedSheet;
	}

	public void setPrintParkedSheet(boolean printParkedSheet) {
		this.printParkedSheet = printParkedSheet;
	}

	public PlantDepartment getDefaultPlantDepartment() {
		// Null unless a default department has been set.
		return defaultPlantDepartment;
	}

	public void setDefaultPlantDepartment(PlantDepartment defaultPlantDepartment) {
		this.defaultPlantDepartment = defaultPlantDepartment;
	}

	public int getPaMode() {
		return paMode;
	}

	public void setPaMode(int paMode) {
		this.paMode = paMode;
	}
}
