package obvatia.bl.contract;
public class ContractDTO extends obvatia.bl.PersistentObject {
	public ContractDTO() {}
	public ContractDTO(long id) { super(id); }
	public void fillDefaultValues() {}
}
