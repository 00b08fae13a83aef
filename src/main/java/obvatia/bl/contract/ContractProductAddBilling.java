package obvatia.bl.contract;

public class ContractProductAddBilling extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractProductAddBilling() { super(); }
	public ContractProductAddBilling(long id) { super(id); }
	public void fillDefaultValues() {}
}
