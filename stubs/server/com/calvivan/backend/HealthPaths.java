/*
 * Backend stand-in (not part of the app): the health paths: readings, reports, steps, sleep, band data (issue: health), answered from the Store as the app's code reads them.
 */
package com.calvivan.backend;

class HealthPaths {

	static void register(final BackendServer s) {
	}
}
