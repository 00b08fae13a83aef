/*
 * Holds the instruction text of one workflow step in one language, as a child record that points
 * back to its step and its language. The only constructor clears every field, so the step, the
 * language and the text stay null until set.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

/**
 * The instruction of a workflow step in one language, telling the user what to do in the step; kept
 * per step and language.
 */
public class WorkflowStepInst extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private WorkflowStep workflowStep;

	private Language language;

	private String instruction;

	public WorkflowStepInst() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workflowStep = null;
		language = null;
		instruction = null;
	}

	public WorkflowStep getWorkflowStep() {
		return workflowStep;
	}

	public void setWorkflowStep(WorkflowStep workflowStep) {
		this.workflowStep = workflowStep;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	@Override
	public String toString() {
		// Builds a label from the step's ID and the language's ID, writing -1 for either reference
		// that is not set, so a half-filled record can still be printed without a
		// NullPointerException.
		return "Instruction of workflow step " + (workflowStep != null ? workflowStep.getID() : -1) + " in language " + (language != null ? language.getID() : -1);
	}
}
