package obvatia.bl.contract;

public class ContractSpecialCharge extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractSpecialCharge() { super(); }
	public ContractSpecialCharge(long id) { super(id); }
	public void fillDefaultValues() {}
}
