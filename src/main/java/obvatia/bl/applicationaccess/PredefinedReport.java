package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A report that comes with the program and is printed from a dialog.
 */
public class PredefinedReport extends PersistentObject {

	private static final long serialVersionUID = 1L;

	public PredefinedReport() {
		super();
		fillDefaultValues();
	}

	public PredefinedReport(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// a predefined report is known by its ID alone
	}
}
