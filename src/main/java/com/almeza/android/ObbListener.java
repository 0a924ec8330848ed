/*
 * Receives results: ObbCallBack when files are ready, ObbFailCallBack on failure.
 */
package com.almeza.android;

public interface ObbListener {
	public abstract void ObbCallBack();
	
	public abstract void ObbDownFinishCallBack();

	public abstract void ObbFailCallBack();
	
}
