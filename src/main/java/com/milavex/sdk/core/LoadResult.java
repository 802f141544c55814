/*
 * Load outcome that keeps only a success flag. failure builds one with success false, and the
 * other constructor arguments are not stored.
 */
package com.milavex.sdk.core;

public final class LoadResult
{
  public final boolean success;

  static LoadResult failure(String paramString, Throwable paramThrowable)
  {
    return new LoadResult(false, false, Integer.MIN_VALUE, paramString, paramThrowable);
  }
  
  private LoadResult(boolean paramBoolean1, boolean paramBoolean2, int paramInt, String paramString, Throwable paramThrowable)
  {
    success = paramBoolean2;
  }
}
