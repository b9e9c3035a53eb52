/*
 * Exposes one string resource id; the private constructor prevents creating instances.
 */
package androidx.vectordrawable;

public final class R$string {
  public static final int status_bar_notification_info_overflow = 2131755296;
  
  private R$string() {}
}
