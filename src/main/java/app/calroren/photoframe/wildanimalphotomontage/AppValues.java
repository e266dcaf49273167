/*
 * Static fields shared by every screen, with no reset: those without an initialiser stay 0 or null
 * until a screen sets them, and SubCategoryListActivity shows categoryName as it stands when it
 * opens.
 */
package app.calroren.photoframe.wildanimalphotomontage;

/**
 * Values the screens share: the screen size, the chosen category and the notification names.
 */
public class AppValues {
    public static int screenWidth;
    public static int screenHeight;
    public static int categoryId;
    public static String categoryName;
    public static String applistId;
    public static String notificationChannelId = "wild_animal_photo_montage";
    /** The topic for photo frames (frame type 0). */
    public static String defaultTopic = "photo_frames";
    public static String otherTopic = "wallpapers";
}
