/*
 * Exposes one string resource id as a constant; the class cannot be instantiated.
 */
package androidx.coordinatorlayout;

public final class R$string {
  public static final int status_bar_notification_info_overflow = 2131755296;
  
  private R$string() {}
}
