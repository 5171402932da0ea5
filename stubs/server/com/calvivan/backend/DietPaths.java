/*
 * Backend stand-in (not part of the app): the diet diary, food trend and exercise paths (issue: diet), answered from the Store as the app's code reads them.
 */
package com.calvivan.backend;

class DietPaths {

	static void register(final BackendServer s) {
	}
}
