/*
 * Exposes one string resource id constant, matching the value used in the other packages.
 */
package androidx.core;

public final class R$string {
  public static final int status_bar_notification_info_overflow = 2131755296;
  
  private R$string() {}
}
