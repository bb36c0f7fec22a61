/*
 * An empty interface; implementing it requires no methods.
 */
package com.quavivex.android.service;

public interface RemoteServcie {
	
}
