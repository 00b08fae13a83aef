package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObjectDesc;

import java.util.ArrayList;
import java.util.List;

/**
 * A workflow of the wizard menu: a named, ordered series of steps (dialogs, reports, texts, web
 * pages) offered in the toolbar to the user groups and business units it is linked to.
 */
public class Workflow extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private int displaySequence;

	private boolean active;

	/**
	 * Held apart from workflowSteps and never derived from it, so it may differ from
	 * workflowSteps.size(). As a short it tops out at 32767.
	 */
	private short numberOfSteps;

	private List<WorkflowStep> workflowSteps;

	private List<BusinessUnitPerWorkflow> businessUnitsPerWorkflow;

	private List<UserGroupPerWorkflow> userGroupsPerWorkflow;

	public Workflow() {
		super();
		fillDefaultValues();
	}

	public Workflow(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		displaySequence = 0;
		// A new workflow is active unless set otherwise.
		active = true;
		numberOfSteps = 0;
		// The lists start empty, never null, so callers can add to them at once. The setters take
		// any list, null included.
		workflowSteps = new ArrayList<>();
		businessUnitsPerWorkflow = new ArrayList<>();
		userGroupsPerWorkflow = new ArrayList<>();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getDisplaySequence() {
		return displaySequence;
	}

	public void setDisplaySequence(int displaySequence) {
		this.displaySequence = displaySequence;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @return the number of steps as counted when the workflow was listed
	 */
	public short getNumberOfSteps() {
		return numberOfSteps;
	}

	public void setNumberOfSteps(short numberOfSteps) {
		this.numberOfSteps = numberOfSteps;
	}

	/**
	 * Returns the held list itself; adding or removing through it changes this workflow.
	 */
	public List<WorkflowStep> getWorkflowSteps() {
		return workflowSteps;
	}

	public void setWorkflowSteps(List<WorkflowStep> workflowSteps) {
		this.workflowSteps = workflowSteps;
	}

	public List<BusinessUnitPerWorkflow> getBusinessUnitsPerWorkflow() {
		return businessUnitsPerWorkflow;
	}

	public void setBusinessUnitsPerWorkflow(List<BusinessUnitPerWorkflow> businessUnitsPerWorkflow) {
		this.businessUnitsPerWorkflow = businessUnitsPerWorkflow;
	}

	public List<UserGroupPerWorkflow> getUserGroupsPerWorkflow() {
		return userGroupsPerWorkflow;
	}

	public void setUserGroupsPerWorkflow(List<UserGroupPerWorkflow> userGroupsPerWorkflow) {
		this.userGroupsPerWorkflow = userGroupsPerWorkflow;
	}
}
