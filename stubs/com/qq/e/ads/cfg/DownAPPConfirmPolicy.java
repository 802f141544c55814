// Stand-in for the GDT (Tencent) ad SDK: the download confirm policy.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
