package obvatia.bl.loadbalancer;

import obvatia.exceptions.ServerArchipelException;
import obvatia.loadbalancer.IHeartBeat;
import obvatia.loadbalancer.IPlantProcess;

import java.sql.Timestamp;

/**
 * The load balancer of an application server as the other servers of its cluster reach it through
 * the remote bridge: the master asks its slaves for their heart beat and starts and kills plant
 * processes on them.
 */
public interface IServerLoadBalancer {

	/**
	 * Takes the heart beat of the master and answers with the one of this server.
	 */
	IHeartBeat getSlaveHeartBeat(IHeartBeat masterHeartBeat);

	/**
	 * Starts the plant process on this server; the answer is the heart beat of the server.
	 */
	IHeartBeat startProcess(Timestamp startedTime, IPlantProcess plantProcess, boolean startedFromClient) throws ServerArchipelException;

	/**
	 * Kills the running plant process with this ID; the answer is the heart beat of the server.
	 */
	IHeartBeat killProcess(long plantProcessId);
}
