package obvatia.bl.applicationaccess;

import java.util.ArrayList;

import obvatia.bl.PersistentObject;

/**
 * A report that a plant designed itself (its report file), printed by a cluster of report
 * servers, for the user groups it is given to; it may serve as an appendix of the invoices.
 */
public class UserDefinedReport extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String description;

	private String rptFileName;

	private ReportServerCluster serverCluster;

	private boolean useAsInvoiceAppendix;

	private ArrayList<UserGroupPerUserDefinedRpt> userGroups;

	public UserDefinedReport() {
		super();
		fillDefaultValues();
	}

	public UserDefinedReport(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		description = null;
		rptFileName = null;
		serverCluster = null;
		useAsInvoiceAppendix = false;
		// A new report starts with an empty, not null, list of user groups, so callers can add to
		// it at once.
		userGroups = new ArrayList<>();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRptFileName() {
		return rptFileName;
	}

	public void setRptFileName(String rptFileName) {
		this.rptFileName = rptFileName;
	}

	public ReportServerCluster getServerCluster() {
		return serverCluster;
	}

	public void setServerCluster(ReportServerCluster serverCluster) {
		this.serverCluster = serverCluster;
	}

	public boolean isUseAsInvoiceAppendix() {
		return useAsInvoiceAppendix;
	}

	public void setUseAsInvoiceAppendix(boolean useAsInvoiceAppendix) {
		this.useAsInvoiceAppendix = useAsInvoiceAppendix;
	}

	/**
	 * Returns the report's own list: adding or removing a group here changes the report.
	 */
	public ArrayList<UserGroupPerUserDefinedRpt> getUserGroups() {
		return userGroups;
	}

	/**
	 * The list passed in is kept, not copied; a null is stored as given and replaces the empty
	 * default.
	 */
	public void setUserGroups(ArrayList<UserGroupPerUserDefinedRpt> userGroups) {
		this.userGroups = userGroups;
	}
}
