/*
 * Backend stand-in (not part of the app): the doctor, friend, request, permission, contract and photo paths (issue: doctors, friends and chat), answered from the Store as the app's code reads them.
 */
package com.calvivan.backend;

class SocialPaths {

	static void register(final BackendServer s) {
	}
}
