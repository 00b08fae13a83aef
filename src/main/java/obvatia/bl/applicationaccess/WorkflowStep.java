package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A step of a workflow, in its order: a dialog to open, a report to print or a web page to show,
 * with a text and an instruction for the user in each language.
 */
public class WorkflowStep extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The step opens a dialog ({@link #getDialog()}).
	 */
	public static final int STEP_TYPE_DIALOG = 1;

	/**
	 * The step prints a report ({@link #getReport()}).
	 */
	public static final int STEP_TYPE_REPORT = 4;

	private Workflow workflow;

	/**
	 * The step's position in its workflow, 0 until set.
	 */
	private int stepNumber;

	/**
	 * One of the STEP_TYPE_ constants. The default 0 is neither STEP_TYPE_DIALOG nor
	 * STEP_TYPE_REPORT.
	 */
	private int stepType;

	/**
	 * Dialog, report and url all start null and are set independently of stepType.
	 */
	private WorkflowStepDlg dialog;

	private WorkflowStepRpt report;

	private WorkflowStepUrl url;

	private List<WorkflowStepText> texts;

	private List<WorkflowStepInst> instructions;

	public WorkflowStep() {
		super();
		fillDefaultValues();
	}

	public WorkflowStep(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workflow = null;
		stepNumber = 0;
		stepType = 0;
		dialog = null;
		report = null;
		url = null;
		// Empty lists, not null, so texts and instructions can be added at once.
		texts = new ArrayList<>();
		instructions = new ArrayList<>();
	}

	public Workflow getWorkflow() {
		return workflow;
	}

	public void setWorkflow(Workflow workflow) {
		this.workflow = workflow;
	}

	public int getStepNumber() {
		return stepNumber;
	}

	public void setStepNumber(int stepNumber) {
		this.stepNumber = stepNumber;
	}

	public int getStepType() {
		return stepType;
	}

	public void setStepType(int stepType) {
		this.stepType = stepType;
	}

	public WorkflowStepDlg getDialog() {
		return dialog;
	}

	public void setDialog(WorkflowStepDlg dialog) {
		this.dialog = dialog;
	}

	public WorkflowStepRpt getReport() {
		return report;
	}

	public void setReport(WorkflowStepRpt report) {
		this.report = report;
	}

	public WorkflowStepUrl getUrl() {
		return url;
	}

	public void setUrl(WorkflowStepUrl url) {
		this.url = url;
	}

	public List<WorkflowStepText> getTexts() {
		return texts;
	}

	public void setTexts(List<WorkflowStepText> texts) {
		this.texts = texts;
	}

	public List<WorkflowStepInst> getInstructions() {
		return instructions;
	}

	public void setInstructions(List<WorkflowStepInst> instructions) {
		this.instructions = instructions;
	}

	@Override
	public String toString() {
		// Uses -1 when no workflow is set, so printing a detached step does not throw. Example:
		// step 2 with ID 15 in workflow 7 prints "Workflow step 2 (15) of workflow 7".
		return "Workflow step " + stepNumber + " (" + getID() + ") of workflow " + (workflow != null ? workflow.getID() : -1);
	}
}
