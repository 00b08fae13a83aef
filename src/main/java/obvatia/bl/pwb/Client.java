package obvatia.bl.pwb;
public class Client extends obvatia.bl.PersistentObject {
public Client(){}
public Client(long id){super(id);}
public void fillDefaultValues(){}
}
