package obvatia.bl.pwb;
public class ClientFinishingMethod extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
public ClientFinishingMethod(){}
public ClientFinishingMethod(long id){super(id);}
public void fillDefaultValues(){}
}
