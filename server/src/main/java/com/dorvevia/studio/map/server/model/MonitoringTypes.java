/*
 * Integer codes for monitoring commands on hosts and on services, grouped into two numbered blocks
 * with bound constants.
 */
package com.dorvevia.studio.map.server.model;

public class MonitoringTypes {

	/**
	 * MIN_HOST, 6000, is one below the first host command, 6001, and HOST_MAX equals the last
	 * consecutive host code, 6014.
	 */
	public static final int MIN_HOST = 6000;
	/** commands for hosts */
	public static final int COMMAND_HOST_ADD_DOWNTIME = 6001;
	public static final int COMMAND_HOST_REMOVE_DOWNTIME = 6002;
	public static final int COMMAND_HOST_ADD_ACKNOWLEDGEMENT = 6003;
	public static final int COMMAND_HOST_REMOVE_ACKNOWLEDGEMENT = 6004;
	public static final int COMMAND_HOST_SCHEDULE_CHECK = 6005;
	public static final int COMMAND_HOST_FORCE_CHECK = 6006;
	public static final int COMMAND_HOST_ENABLE_CHECK = 6007;
	/**
	 * The disable codes sit outside the consecutive runs: 6070 and 6080 for hosts, 6085 and 6095
	 * for services. All four are above COMMAND_MAX_ID, so a range check between the bound
	 * constants does not include them.
	 */
	public static final int COMMAND_HOST_DISABLE_CHECK = 6070;
	public static final int COMMAND_HOST_ENABLE_NOTIFICATION = 6008;
	public static final int COMMAND_HOST_DISABLE_NOTIFICATION = 6080;
	public static final int COMMAND_HOST_COMMENT = 6009;
	public static final int COMMAND_HOST_EVENT_HANDLER = 6010;
	public static final int COMMAND_HOST_FLAP_DETECTION = 6011;
	public static final int COMMAND_HOST_CHECK_SERVICES = 6012;
	public static final int COMMAND_HOST_SUBMIT_RESULT = 6013;
	public static final int COMMAND_HOST_REMOVE_CURRENT_DOWNTIME = 6014;
	public static final int HOST_MAX = 6014;

	/**
	 * SERVICE_MIN, 6015, directly follows HOST_MAX, and the consecutive service codes run from
	 * 6016 to 6029.
	 */
	public static final int SERVICE_MIN = 6015;
	/** commands for services */
	public static final int COMMAND_SERVICE_ADD_DOWNTIME = 6016;
	public static final int COMMAND_SERVICE_REMOVE_DOWNTIME = 6017;
	public static final int COMMAND_SERVICE_ADD_ACKNOLEDGEMENT = 6018;
	public static final int COMMAND_SERVICE_REMOVE_ACKNOLEDGEMENT = 6019;
	public static final int COMMAND_SERVICE_SCHEDULE_CHECK = 6020;
	public static final int COMMAND_SERVICE_FORCE_CHECK = 6021;
	public static final int COMMAND_SERVICE_ENABLE_CHECK = 6022;
	public static final int COMMAND_SERVICE_DISABLE_CHECK = 6085;
	public static final int COMMAND_SERVICE_ENABLE_NOTIFICATION = 6023;
	public static final int COMMAND_SERVICE_DISABLE_NOTIFICATION = 6095;
	public static final int COMMAND_SERVICE_COMMENT = 6024;
	public static final int COMMAND_SERVICE_EVENT_HANDLER = 6025;
	public static final int COMMAND_SERVICE_FLAP_DETECTION = 6026;
	public static final int COMMAND_SERVICE_PASSIVE_CHECK = 6027;
	public static final int COMMAND_SERVICE_SUBMIT_RESULT = 6028;
	public static final int COMMAND_SERVICE_REMOVE_CURRENT_DOWNTIME = 6029;
	/**
	 * COMMAND_MAX_ID is 6030, one above the last consecutive service code, 6029.
	 */
	public static final int COMMAND_MAX_ID = 6030;

}
