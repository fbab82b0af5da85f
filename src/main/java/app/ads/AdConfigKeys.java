/*
 * Holds shared string constants. These are keys for reading values from the ad configuration and
 * from data payloads, a few app package identifiers, a pair of hidden values, and two folder
 * paths.
 */
package app.ads;

public class AdConfigKeys {

    public static String tokenKey = "token";
    public static String adTypeKey = "ad_type";
    public static String userIdKey = "id";
    public static String userNameKey = "name";


    public static String referralKey = "referral";
    public static String startImageKey = "start_img";
    public static String endImageKey = "end_img";
    public static String dataKey = "data";
    /**
     * Same string as dataKey. Likewise the three "id" keys share one value and the two "name" keys
     * share another, so each group reads the same field.
     */
    public static String extraDataKey = "data";
    public static String fileNameKey = "file_name";
    public static String whatsappPackage = "com.whatsapp";
    public static String facebookPackage = "com.facebook.katana";
    public static String instagramPackage = "com.instagram.android";
    public static String androidIdKey = "android_id";



    public static String itemIdKey = "id";
    public static String zipKey = "zip";
    public static String recordIdKey = "id";
    public static String recordNameKey = "name";
    public static String folderNameKey = "folder_name";
    public static String thumbKey = "thumb";
    public static String durationKey = "duration";
    public static String fcmTokenKey = "fcm_token";
    public static String urlKey = "url";




    public static String[] hiddenValues = new String[]{"aatlas", "vlem"};




    /**
     * Both paths start empty. Like every field here they are static and non-final, so any caller
     * can assign them at runtime.
     */
    public static String appFolderPath = "";
    public static String outputFolderPath = "";
}
