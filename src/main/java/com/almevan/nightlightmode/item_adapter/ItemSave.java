/*
 * Holds one saved preset as it is read back by DatabaseManager.loadds: its stt number, title,
 * temperature, intensity and dim. The values are set once in the constructor and only read
 * afterwards.
 */
package com.almevan.nightlightmode.item_adapter;

public class ItemSave {

	private int stt;
	private String title;
	private int temperature;
	private int intensity;
	/**
	 * Holds the screen brightness at save time, for example 120 in the tests.
	 */
	private int dim;

	public ItemSave(int stt, String title, int temperature, int intensity, int dim) {
		this.stt = stt;
		this.title = title;
		this.temperature = temperature;
		this.intensity = intensity;
		this.dim = dim;
	}

	public int getStt() {
		return stt;
	}

	public String getTitle() {
		return title;
	}

	public int getTemperature() {
		return temperature;
	}

	public int getIntensity() {
		return intensity;
	}

	public int getDim() {
		return dim;
	}
}
