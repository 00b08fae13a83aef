package obvatia.bl.pwb;
public class ClientInvoiceCategoryCharge extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
public ClientInvoiceCategoryCharge(){}
public ClientInvoiceCategoryCharge(long id){super(id);}
public void fillDefaultValues(){}
}
