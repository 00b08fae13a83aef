package obvatia.bl.delivery;
public class InterfaceBOSWebSrv { }
