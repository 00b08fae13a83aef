package obvatia.bl.contract;

public class ContractProductImageCare extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
	public ContractProductImageCare() { super(); }
	public ContractProductImageCare(long id) { super(id); }
	public void fillDefaultValues() {}
}
