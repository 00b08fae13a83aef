package obvatia.bl.pwb;
public class ClientPrivatePerson extends Client {
public ClientPrivatePerson(){}
public ClientPrivatePerson(long id){super(id);}
}
