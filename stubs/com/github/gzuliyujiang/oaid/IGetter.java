// Stand-in for the OAID library (Android_CN_OAID): the result callback of an OAID lookup.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
