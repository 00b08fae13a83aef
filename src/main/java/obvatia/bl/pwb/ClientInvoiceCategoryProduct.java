package obvatia.bl.pwb;
public class ClientInvoiceCategoryProduct extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
public ClientInvoiceCategoryProduct(){}
public ClientInvoiceCategoryProduct(long id){super(id);}
public void fillDefaultValues(){}
}
