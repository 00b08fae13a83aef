package obvatia.bl.pwb;
public class ClientInvoiceCategory extends obvatia.bl.PersistentObject {
public ClientInvoiceCategory(){}
public ClientInvoiceCategory(long id){super(id);}
public void fillDefaultValues(){}
}
