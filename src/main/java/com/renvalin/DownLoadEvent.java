/*
 * Callbacks the downloader uses for progress, completion, errors and cancellation.
 */
package com.renvalin;

public interface DownLoadEvent {
	    void Downing(int filesize);
		void Finish(String filename);
		void Exception(String ex);
		void Clear();
}
