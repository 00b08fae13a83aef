package obvatia.bl.contract;
public class ContractDefWearerPrice extends obvatia.bl.PersistentObject {
	public ContractDefWearerPrice() {}
	public ContractDefWearerPrice(long id) { super(id); }
	public void fillDefaultValues() {}
}
