package elnovia.com.qlifestyle;

public final class Manifest {
  /**
   * Holds the app-specific permission name, which is prefixed with the application id.
   */
  public static final class permission {
    /**
     * Permission to receive remote notifications from Google Play Services
     */
    public static final String C2D_MESSAGE = "elnovia.com.qlifestyle.permission.C2D_MESSAGE";
  }
}
