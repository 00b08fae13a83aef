package obvatia.bl.contract;
public class ContractComponentGrmCharges extends obvatia.bl.PersistentObject {
	public ContractComponentGrmCharges() {}
	public ContractComponentGrmCharges(long id) { super(id); }
	public void fillDefaultValues() {}
}
