/*
 * Wraps an OaidCallback so that a received OAID is cached and passed to the delegate, and is
 * stored encrypted when it is non-empty. Any exception in these steps is swallowed. On error, the
 * previously cached value, or an empty string, is restored.
 */
package com.milavex.sdk.core;

import android.text.TextUtils;

class AidCallbackWrapper
  implements OaidCallback {
  final OaidCallback delegate;
  
  @Override
  public void onSuccess(String oaid) {
    try {
      OaidCache.saveOaid(oaid);
      this.delegate.onSuccess(oaid);
      if (!TextUtils.isEmpty(oaid))
        SeedPreferences.putStringValue("o_aid_aes_gcm", StringCipher.encrypt(oaid, "PLACEHOLDER_KEY_")); 
      return;
    } catch (Exception exception) {
      return;
    } 
  }
  
  @Override
  public void onError(Exception e) {
    OaidCache.saveOaid(OaidCache.readCachedOaid());
    if (OaidCache.getOaid() == null)
      OaidCache.saveOaid(""); 
  }
  
  AidCallbackWrapper(OaidCallback delegate) {
    this.delegate = delegate;
  }
}
