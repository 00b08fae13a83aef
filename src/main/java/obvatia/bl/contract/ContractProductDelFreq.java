package obvatia.bl.contract;

public class ContractProductDelFreq extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractProductDelFreq() { super(); }
	public ContractProductDelFreq(long id) { super(id); }
	public void fillDefaultValues() {}
}
