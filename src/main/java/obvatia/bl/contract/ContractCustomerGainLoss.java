package obvatia.bl.contract;
public class ContractCustomerGainLoss extends obvatia.bl.PersistentObject {
	public ContractCustomerGainLoss() {}
	public ContractCustomerGainLoss(long id) { super(id); }
	public void fillDefaultValues() {}
}
