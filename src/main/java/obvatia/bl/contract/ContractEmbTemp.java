package obvatia.bl.contract;
public class ContractEmbTemp extends obvatia.bl.PersistentObject {
	public ContractEmbTemp() {}
	public ContractEmbTemp(long id) { super(id); }
	public void fillDefaultValues() {}
}
