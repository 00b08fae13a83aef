package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A report that comes with the program and is printed from a dialog: its report file and its name
 * in Dutch, English and German.
 */
public class PredefinedReport extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Dialogs dialogs;

	private String rptFileName;

	/**
	 * One name per language, in separate fields, so a report can have a name in one language and
	 * null in another.
	 */
	private String nlDescription;

	private String enDescription;

	private String geDescription;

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
		dialogs = null;
		rptFileName = null;
		nlDescription = null;
		enDescription = null;
		geDescription = null;
	}

	/**
	 * @return the dialog the report is printed from
	 */
	public Dialogs getDialogs() {
		return dialogs;
	}

	public void setDialogs(Dialogs dialogs) {
		this.dialogs = dialogs;
	}

	public String getRptFileName() {
		return rptFileName;
	}

	public void setRptFileName(String rptFileName) {
		this.rptFileName = rptFileName;
	}

	public String getNlDescription() {
		return nlDescription;
	}

	public void setNlDescription(String nlDescription) {
		this.nlDescription = nlDescription;
	}

	public String getEnDescription() {
		return enDescription;
	}

	public void setEnDescription(String enDescription) {
		this.enDescription = enDescription;
	}

	public String getGeDescription() {
		return geDescription;
	}

	public void setGeDescription(String geDescription) {
		this.geDescription = geDescription;
	}
}
