/*
 * Declares one operation, start(), for implementers to begin work.
 */
package com.quavivex.parking.service;

public interface Client {

	public void start();
}
