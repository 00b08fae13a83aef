/*
 * Holds one part of a process log: the job it belongs to, the name of its sub-process and its
 * lines. Both constructors reset the fields through fillDefaultValues, so a new part starts with
 * no job and no name, and with an empty, mutable list of lines rather than null.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of a process log (ABSLOGPROCESSJOBPART): the log of one sub-process of an
 * {@link AbsLogProcessJob}, with its lines.
 */
public class AbsLogProcessJobPart extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private AbsLogProcessJob absLogProcessJob;

	private String processName;

	private List<AbsLogProcessJobLine> allAbsLogProcessJobLines;

	public AbsLogProcessJobPart() {
		super();
		fillDefaultValues();
	}

	public AbsLogProcessJobPart(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		absLogProcessJob = null;
		processName = null;
		// A fresh ArrayList on each reset, so lines can be added through the getter at once;
		// calling the reset again drops any list set before.
		allAbsLogProcessJobLines = new ArrayList<>();
	}

	public AbsLogProcessJob getAbsLogProcessJob() {
		return absLogProcessJob;
	}

	public void setAbsLogProcessJob(AbsLogProcessJob absLogProcessJob) {
		this.absLogProcessJob = absLogProcessJob;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public List<AbsLogProcessJobLine> getAllAbsLogProcessJobLines() {
		return allAbsLogProcessJobLines;
	}

	/**
	 * Keeps the list as given, not a copy, so later changes by the caller show through this part.
	 */
	public void setAllAbsLogProcessJobLines(List<AbsLogProcessJobLine> allAbsLogProcessJobLines) {
		this.allAbsLogProcessJobLines = allAbsLogProcessJobLines;
	}
}
