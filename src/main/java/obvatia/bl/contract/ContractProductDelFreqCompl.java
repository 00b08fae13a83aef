package obvatia.bl.contract;

public class ContractProductDelFreqCompl extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractProductDelFreqCompl() { super(); }
	public ContractProductDelFreqCompl(long id) { super(id); }
	public void fillDefaultValues() {}
}
