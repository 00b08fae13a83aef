package obvatia.bl.contract;
public class ContractCustomerDTO extends obvatia.bl.PersistentObject {
	public ContractCustomerDTO() {}
	public ContractCustomerDTO(long id) { super(id); }
	public void fillDefaultValues() {}
}
