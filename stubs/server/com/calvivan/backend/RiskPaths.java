/*
 * Backend stand-in (not part of the app): the risk questionnaire, report, health plan and profile paths (issue: risk), answered from the Store as the app's code reads them.
 */
package com.calvivan.backend;

class RiskPaths {

	static void register(final BackendServer s) {
	}
}
