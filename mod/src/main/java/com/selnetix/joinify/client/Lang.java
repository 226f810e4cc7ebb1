/*
 * Supplies the client's display strings in Indonesian or English, many of them carrying § colour
 * and style codes. Each translated getter calls isIndonesian again, with nothing cached, so a
 * language change shows on the next call. isIndonesian checks the game's selected language code
 * first, then the translated name of the active language, then the operating system locale. A few
 * getters return one fixed string whatever the language.
 */
package com.selnetix.joinify.client;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1074;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class Lang {

    /**
     * Decides by the first source that answers. When class_310.method_1551 and method_1526 yield a
     * non-null code, that code alone decides: "id_id", or any code that starts with "id_" once
     * lowercased, gives true, while "en_us" gives false and the later checks are skipped. Steps 2
     * and 3 run only when that chain gives null or throws.
     */
    private static boolean isIndonesian() {
        // 1. Cek Bahasa Permainan
        try {
            class_310 mc = class_310.method_1551();
            if (mc != null && mc.method_1526() != null) {
                String selected = mc.method_1526().method_4669();
                if (selected != null) {
                    return selected.toLowerCase().startsWith("id_") || selected.equalsIgnoreCase("id_id");
                }
            }
        } catch (Exception ignored) {}

        // 2. Cek apakah bahasa aktif adalah "Indonesian" via Language System
        try {
            // Reached only as a fallback. It is true when the translation of the "language.name"
            // key contains "indonesia" in any case; otherwise control falls through to the OS
            // locale.
            String currentLang = class_1074.method_4662("language.name");
            if (currentLang != null && currentLang.toLowerCase().contains("indonesia")) {
                return true;
            }
        } catch (Exception ignored) {}

        // 3. Fallback ke bahasa Sistem OS
        return Locale.getDefault().getLanguage().equals("id");
    }

    public static String addFriendHint() {
        return isIndonesian() ? "Tambah Teman Baru:" : "New Friend:";
    }

    public static String backToGame() {
        return isIndonesian() ? "Kembali ke Game" : "Back to Game";
    }

    /**
     * The name is appended unchanged after the colour code, and a null name shows as the text null
     * through string concatenation.
     */
    public static String inviteSent(String name) {
        return isIndonesian() ? "§aUndangan terkirim ke " + name : "§aInvite sent to " + name;
    }

    public static String friendListHeader() {
        return isIndonesian() ? "§a§l👥 DAFTAR TEMAN KAMU:" : "§a§l👥 YOUR FRIEND LIST:";
    }

    public static String noFriends() {
        return isIndonesian() ? "§7Tidak ada nama player" : "§7No players yet";
    }

    public static String requestsHeader() {
        return isIndonesian() ? "§e§l📩 PERMINTAAN MASUK:" : "§e§l📩 INCOMING REQUESTS:";
    }

    public static String noRequests() {
        return isIndonesian() ? "§7Tidak ada permintaan" : "§7No requests";
    }

    public static String acceptButton() {
        return "§a[ ✔ ]"; // Sama di kedua bahasa
    }

    public static String rejectButton() {
        return "§c[ X ]";
    }

    public static String invitesHeader() {
        return isIndonesian() ? "§d§l🎮 UNDANGAN MABAR:" : "§d§l🎮 PLAY TOGETHER INVITES:";
    }

    public static String noInvites() {
        return isIndonesian() ? "§7Tidak ada undangan mabar" : "§7No invites";
    }

    /**
     * Ends with a colour code and no name, so the caller appends the sender's name, which takes
     * that colour.
     */
    public static String inviteFrom() {
        return isIndonesian() ? "§fDari: §b" : "§fFrom: §b";
    }

    public static String tunnelHeader() {
        return isIndonesian() ? "§b§l📡 STATUS TUNNEL PINGGY:" : "§b§l📡 PINGGY TUNNEL STATUS:";
    }

    public static String tunnelDetected() {
        return isIndonesian() ? "§a✔ Terdeteksi Otomatis" : "§a✔ Detected Automatically";
    }

    public static String tunnelWaiting() {
        return isIndonesian() ? "§c⏳ Menunggu Link Pinggy dari Chat..." : "§c⏳ Waiting for Pinggy link from chat...";
    }

    public static String youAreHost() {
        return isIndonesian() ? "§c[!] Kamu adalah host world ini!" : "§c[!] You are the host of this world!";
    }

    /**
     * Both texts report that the Pinggy tunnel has no address yet.
     */
    public static String e4mcNotDetected() {
        return isIndonesian() ? "§c[!] Pinggy belum deteksi IP!" : "§c[!] Pinggy tunnel not detected yet!";
    }

    public static String inviteSentShort() {
        return isIndonesian() ? "§aUndangan terkirim!" : "§aInvite sent!";
    }

    public static String maxFriendsLabel() {
        return isIndonesian() ? "Max Teman" : "Max Friends";
    }

    // ─── TOAST & NOTIF ────────────────────────────────────────────────────
    public static String toastFriendRequestTitle() {
        return isIndonesian() ? "§b§lPERMINTAAN TEMAN" : "§b§lFRIEND REQUEST";
    }

    public static String toastFriendRequestDesc(String from) {
        return isIndonesian() ? "§e" + from + " §7ingin berteman." : "§e" + from + " §7wants to be friends.";
    }

    public static String toastWorldInviteTitle() {
        return isIndonesian() ? "§d§lUNDANGAN MABAR" : "§d§lWORLD INVITE";
    }

    public static String toastWorldInviteDesc(String from) {
        return isIndonesian() ? "§e" + from + " §7mengundangmu mabar!" : "§e" + from + " §7invited you to play!";
    }

    public static String toastPlayerOnlineTitle() {
        // Both branches give the same text.
        return isIndonesian() ? "§a🟢 PLAYER ONLINE" : "§a🟢 PLAYER ONLINE";
    }

    public static String toastPlayerOnlineDesc(String user) {
        return isIndonesian() ? "§e" + user + " §7sekarang aktif." : "§e" + user + " §7is now active.";
    }

    // ─── CHAT MESSAGE ─────────────────────────────────────────────────────
    public static String chatFriendRequest(String from) {
        return isIndonesian()
                ? "§d[Joinify] §f🔔 §b" + from + " §fmengirimimu permintaan pertemanan!"
                : "§d[Joinify] §f🔔 §b" + from + " §fsent you a friend request!";
    }

    /**
     * This getter and the three below do not consult isIndonesian and always return English.
     */
    public static String toastDmTitle() {
        return "§b§lPRIVATE MESSAGE";
    }

    public static String toastDmDesc(String from) {
        return "§e" + from + " §7has messaged you.";
    }

    public static String toastOfflineDmTitle() {
        return "§b§lMISSED MESSAGES";
    }

    /**
     * senderList is inserted as given, so joining several names is left to the caller.
     */
    public static String toastOfflineDmDesc(String senderList) {
        return "§7Messages from: §e" + senderList;
    }
}
