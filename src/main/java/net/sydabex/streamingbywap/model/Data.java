/*
 * Shared constants: the server base address and song-list path, the JSON field names read from
 * each song object, the Intent extra keys passed to the player screen, and the bundled privacy
 * page address.
 */
package net.sydabex.streamingbywap.model;

public class Data {
    public static String URL = "http://music.example";
    public static String Directory = "api/musik";
    public static String lyric = "lirik";
    public static String pict = "gambar";
    public static String link = "lagu";
    public static String title = "judul";
    public static String artist = "artis";
    public static String description = "deskripsi";
    public static String id = "id";
    public static String privacy = "file:///android_asset/privacy_policy.html";
    public static String linking = "wap_link";
    public static String judul = "wap_judul";
    public static String artis = "wap_artis";
    public static String gambar = "wap_gambar";
    public static String des = "wap_des";
    public static String lirik = "wap_lirik";
}
