package obvatia.bl.contract;

public class ContractQM extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractQM() { super(); }
	public ContractQM(long id) { super(id); }
	public void fillDefaultValues() {}
}
