/*
 * Holds the text shown with one workflow step in one language, as a child record pointing back to
 * its step and its language; the only constructor leaves all three fields null.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

/**
 * The text of a workflow step in one language, shown with the step; kept per step and language.
 */
public class WorkflowStepText extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private WorkflowStep workflowStep;

	private Language language;

	private String text;

	public WorkflowStepText() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workflowStep = null;
		language = null;
		text = null;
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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		// Names the record by step ID and language ID, using -1 for whichever reference is null;
		// for example, step 12 with no language set gives "Text of workflow step 12 in language
		// -1".
		return "Text of workflow step " + (workflowStep != null ? workflowStep.getID() : -1) + " in language " + (language != null ? language.getID() : -1);
	}
}
