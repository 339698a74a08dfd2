/*
 * Callback that receives the trimmed title typed into DialogSave when the user saves.
 */
package com.almevan.nightlightmode.methor;

public interface TileShareSave {

	public void sharetitle(String title);
}
