/*
 * Older binding to the same horiwavegenerator library, loaded in a static block that logs before
 * and after the load, with an init method that takes an Android Context.
 */
package com.galnovo.voice;

import android.content.Context;
import android.util.Log;

public class WaveGenerator_old {
	static {
		Log.i("WaveGenerator_old", "before load library");
		System.loadLibrary("horiwavegenerator");
		// Reached only if the load succeeded, since a failure throws out of the block; a repeated
		// loadLibrary of the same name is ignored, so this class and WaveGenerator can both load
		// it.
		Log.i("WaveGenerator_old", "after load library");
	}

	public native static int init(Context context);

	/**
	 * Only logs, but the call triggers class initialization and with it the library load.
	 */
	public static void logPreLoad() {
		Log.i("WaveGenerator_old", "PreLoad");
	}

	/**
	 * 加密音频数据 获取音频文件内存中的数据
	 */
	public native static int genEncryptWaveData(byte[] pcmInputData,
			String honeyToken, String salt, int sampleRate, int pnMinLength,
			int pnMaxLength);

	/**
	 * 加密音频数据 获取音频文件的文件名
	 */
	public native static int genEncryptWavFileData(byte[] pcmInputData,
			String honeyToken, String salt, int sampleRate, int pnMinLength,
			int pnMaxLength);

	public native static int genWaveData(String strMessage, byte[] waveData);

	public native static int genWavFileData(String strMessage, byte[] waveData);

	public native static int getWaveLenByByte();

	public native static int getWavFileLenByByte();
}
