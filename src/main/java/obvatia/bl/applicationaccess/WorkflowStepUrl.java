package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * The web page that a workflow step shows, opened by itself or on the user's demand; the ID is
 * that of the step.
 */
public class WorkflowStepUrl extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String url;

	/**
	 * False by default, so the page opens only when the user asks for it.
	 */
	private boolean autoOpen;

	public WorkflowStepUrl() {
		super();
		fillDefaultValues();
	}

	/**
	 * Takes the ID of the workflow step, which this object shares.
	 */
	public WorkflowStepUrl(long workflowStepID) {
		super(workflowStepID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		url = null;
		autoOpen = false;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isAutoOpen() {
		return autoOpen;
	}

	public void setAutoOpen(boolean autoOpen) {
		this.autoOpen = autoOpen;
	}
}
