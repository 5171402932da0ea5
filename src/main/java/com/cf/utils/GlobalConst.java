package com.cf.utils;

import com.calvivan.ServerIn;

/**
 * URL prefixes of the app's server. Endpoint names are appended directly, so both end in "/".
 */
public class GlobalConst {

	// The server host comes from the one server setting, ServerIn.ServerIP.
	static String host = ServerIn.ServerIP;

	// Same base as ServerInNew.base_url (port 8081, AndroidUserOne).
	public static String BaseUrl = "http://" + host + ":8081/SpringMVC_EZK/AndroidUserOne/";

	// The SpringMVC_EZK root on the same port; callers append "bbs/..." and "healthPrograms/...".
	public static String Base2Url = "http://" + host + ":8081/SpringMVC_EZK/";
}
