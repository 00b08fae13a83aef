package obvatia.bl.contract;
public class CompliancyTemplate extends obvatia.bl.PersistentObject {
	public CompliancyTemplate() {}
	public CompliancyTemplate(long id) { super(id); }
	public void fillDefaultValues() {}
}
