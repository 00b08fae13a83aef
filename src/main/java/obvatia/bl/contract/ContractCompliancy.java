package obvatia.bl.contract;
public class ContractCompliancy extends obvatia.bl.PersistentObject {
	public ContractCompliancy() {}
	public ContractCompliancy(long id) { super(id); }
	public void fillDefaultValues() {}
}
