package obvatia.bl.contract;
public class CompliancyGroupAttributes extends obvatia.bl.PersistentObject {
	public CompliancyGroupAttributes() {}
	public CompliancyGroupAttributes(long id) { super(id); }
	public void fillDefaultValues() {}
}
