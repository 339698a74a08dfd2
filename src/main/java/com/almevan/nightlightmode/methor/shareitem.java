/*
 * Callback that receives every stored field of a preset row tapped in AdapterSave.
 */
package com.almevan.nightlightmode.methor;

public interface shareitem {

	public void itemshare(int stt, String title, int temperature, int intensity, int dim);
}
