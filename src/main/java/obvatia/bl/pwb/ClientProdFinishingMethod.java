package obvatia.bl.pwb;
public class ClientProdFinishingMethod extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
public ClientProdFinishingMethod(){}
public ClientProdFinishingMethod(long id){super(id);}
public void fillDefaultValues(){}
}
