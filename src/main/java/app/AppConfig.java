/*
 * Shared constants for the app: an app link URL, four monospace fonts and the main and sub menu
 * labels, whose array positions the menu code dispatches on.
 */
package app;

import javax.microedition.lcdui.Font;

public final class AppConfig {
    protected static String appId = "YOUR_APP_ID";
    private static String clientId = "YOUR_CLIENT_ID";
    /**
     * Built once during class initialization from appId and clientId, which are declared above it,
     * so changing either field later leaves this URL as it was.
     */
    public static String url = "http://www.sampleapps.example/wap/index.aspx?Appid=" + appId + "&Cid=" + clientId;
    public static Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font smallBoldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static Font mediumFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font mediumBoldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
   /**
    * Positions 0 to 4 match the selectedIndex branches for Play, More Apps, About, Help and Exit
    * in GameCanvas.keyPressed.
    */
   public static final String mainMenuItems[] = {"Play", "More Apps", "About", "Help", "Exit"};
   /**
    * Positions 0 to 2 match the Resume, New Game and MainMenu branches taken while GameCanvas is
    * in its sub menu.
    */
   public static final String subMenuItems[] = {"Resume", "New Game", "MainMenu"
    };

}
