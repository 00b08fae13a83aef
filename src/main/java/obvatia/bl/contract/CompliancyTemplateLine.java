package obvatia.bl.contract;
public class CompliancyTemplateLine extends obvatia.bl.PersistentObject {
	public CompliancyTemplateLine() {}
	public CompliancyTemplateLine(long id) { super(id); }
	public void fillDefaultValues() {}
}
