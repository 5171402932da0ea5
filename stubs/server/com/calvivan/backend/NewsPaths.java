/*
 * Backend stand-in (not part of the app): the news, community, forum, consultation and follow-up paths (issue: news and forum), answered from the Store as the app's code reads them.
 */
package com.calvivan.backend;

class NewsPaths {

	static void register(final BackendServer s) {
	}
}
