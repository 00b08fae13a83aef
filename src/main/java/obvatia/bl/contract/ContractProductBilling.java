package obvatia.bl.contract;

public class ContractProductBilling extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractProductBilling() { super(); }
	public ContractProductBilling(long id) { super(id); }
	public void fillDefaultValues() {}
}
