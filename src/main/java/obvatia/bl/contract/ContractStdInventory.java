package obvatia.bl.contract;

public class ContractStdInventory extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractStdInventory() { super(); }
	public ContractStdInventory(long id) { super(id); }
	public void fillDefaultValues() {}
}
