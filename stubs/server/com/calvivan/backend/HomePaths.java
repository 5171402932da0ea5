/*
 * Backend stand-in (not part of the app): the home paths: user info, health history, friends, my doctor, requests, update, feedback, favourites, orders (issue: home), answered from the Store as the app's code reads them.
 */
package com.calvivan.backend;

class HomePaths {

	static void register(final BackendServer s) {
	}
}
