/*
 * A persistent template holding a code, a description and an ordered list of
 * CompliancyTemplateLine children; both constructors reset the fields through fillDefaultValues.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A template of compliancy rules (one line per contract attribute) that is applied to contracts.
 */
public class CompliancyTemplate extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	private List<CompliancyTemplateLine> lines;

	public CompliancyTemplate() {
		super();
		fillDefaultValues();
	}

	public CompliancyTemplate(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		// Starts as an empty ArrayList rather than null, so getLines can be iterated on a new
		// template; setLines swaps in the caller's list reference without copying it.
		lines = new ArrayList<>();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<CompliancyTemplateLine> getLines() {
		return lines;
	}

	public void setLines(List<CompliancyTemplateLine> lines) {
		this.lines = lines;
	}
}
