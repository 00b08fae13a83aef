package obvatia.bl.plant;

import obvatia.bl.PersistentObjectDesc;

/**
 * A layout of a printed form (delivery note, invoice, statement...) of one form type, with its
 * report and a description per language; one layout per type is the default. A statement layout
 * has its statement settings.
 */
public class FormLayout extends PersistentObjectDesc {

	/**
	 * The class must extend PersistentObjectDesc, which gives each layout a description per
	 * language.
	 */
	private static final long serialVersionUID = 1L;

	private String type;

	private String code;

	private String reportName;

	/**
	 * Null until set. Per the class comment, only statement layouts carry statement settings.
	 */
	private FormLayoutStatement formLayoutStatement;

	/**
	 * False on a new layout, so a layout becomes the default of its type only once it is set. Read
	 * and written through isDefault and setDefault.
	 */
	private boolean defaultLayout;

	public FormLayout() {
		super();
		fillDefaultValues();
	}

	public FormLayout(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets every field. The constructors run it after super, so a new layout has no type, code
	 * or report.
	 */
	@Override
	public void fillDefaultValues() {
		type = null;
		code = null;
		reportName = null;
		formLayoutStatement = null;
		defaultLayout = false;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public FormLayoutStatement getFormLayoutStatement() {
		return formLayoutStatement;
	}

	public void setFormLayoutStatement(FormLayoutStatement formLayoutStatement) {
		this.formLayoutStatement = formLayoutStatement;
	}

	public boolean isDefault() {
		return defaultLayout;
	}

	public void setDefault(boolean defaultLayout) {
		this.defaultLayout = defaultLayout;
	}
}
