/*
 * Loads the horiwavegenerator native library when the class is first used and exposes its audio
 * wave functions as static native methods.
 */
package com.galnovo.voice;

import android.util.Log;

public class WaveGenerator {

    static {
        // Runs once, at class initialization; if the library cannot be found, initialization fails
        // with UnsatisfiedLinkError and no native method can be called.
        System.loadLibrary("horiwavegenerator");
    }

    /**
     * 加密音频数据 获取音频文件内存中的数据
     */
    public native static int genEncryptWaveData(byte[] pcmInputData, int pcmInputDataLen, int chirpIndex, String honeyToken,
                                                int sessionFreqStart, int sessionFreqEnd, int txVolumn, String scrambleSalt);

    public native static int genWaveData(String strMessage, byte[] waveData);

    public native static int getWaveLenByByte();

    /**
     * Only logs, but calling it forces the class to initialize, which loads the library before any
     * native call.
     */
    public static void logLoadCompleted() {
        Log.i("WaveGenerator", "Loading horiwavegenerator Completed!");
    }

}
