/*
 * Provides helpers for a registration check: a random number, a text summary of device properties,
 * and checkCode, which rebuilds an expected code from the platform name, screen size and that
 * number and compares it with the user's input ignoring case. systemInfo and checkCode apply the
 * same fallback for a missing or one-character platform name, so both work from the same value.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class RegistrationUtil {

    public static int randomId() {
        Random rand = new Random();
        // The remainder keeps the result under 70000.
        return (Math.abs(rand.nextInt()) % 70000);
    }

    public static String systemInfo(String app, int clientVersion) {
        String values = "";
        StringBuffer sb = new StringBuffer();

        // Canvas instance used only to read the screen size
        Canvas dummy = new Canvas() {
            public void paint(Graphics g) {
            }
        };

        // Generate system information sequence:
        // app v -- Profiles -- ScreenWidth -- TotalMemory -- Config
        // -- ScreenHeight -- \n Platform -- Locale -- Encoding
        // -- clientVersion W
        sb.append(app + "v -- ");
        sb.append(System.getProperty("microedition.profiles"));
        sb.append(" -- ");
        sb.append(dummy.getWidth());
        sb.append(" -- ");
        sb.append(Runtime.getRuntime().totalMemory());
        sb.append(" -- ");
        sb.append(System.getProperty("microedition.configuration"));
        sb.append(" -- ");
        sb.append(dummy.getHeight());
        sb.append(" -- ");
        sb.append("\n");
        // A missing or one-character platform property is replaced by a fixed name, the same one
        // checkCode uses.
        if ((values =
            System.getProperty("microedition.platform")) == null ||
            values.length() < 2) {
            values = "J2MEM2PC";
        }
        sb.append(values);
        sb.append(" -- ");
        sb.append(System.getProperty("microedition.locale"));
        sb.append(" -- ");
        sb.append(System.getProperty("microedition.encoding"));
        sb.append(" -- ");
        sb.append(clientVersion);
        sb.append("W");

        return sb.toString();
    }

    public static boolean checkCode(String code, int rand) {
        String codeseg;
        if (code.length() < 5) {
            // too short to be a valid code
            return false;
        }

        String platform;
        if ((platform = System.getProperty("microedition.platform")) ==
            null || platform.length() < 2) {
            platform = "J2MEM2PC";
        }

        char mark1 = platform.charAt(0);
        // With the 8-character fallback name this is 1307 * 135 = 176445; with rand 10, codeseg
        // below becomes 176445 * 13 = 2293785.
        long profsec = 1307 * (platform.length() + 127);
        char mark2 = platform.charAt(platform.length() - 1);

        codeseg = String.valueOf(profsec * (rand + 3));

        Canvas dummy = new Canvas() {
            public void paint(Graphics g) {
            }
        };
        // Equals height times (width - 1); a 176 by 208 screen gives 36400, and preScript becomes
        // 549530800.
        int s = (dummy.getWidth() * dummy.getHeight() - dummy.getHeight());
        String preScript = String.valueOf(s * 15097);

        // Assemble the code to compare with the user input.
        StringBuffer scriptBuff = new StringBuffer();
        scriptBuff.append(mark2);

        scriptBuff.append(41 + (rand % 17));

        // Appends preScript reversed but stops before index 0, so 549530800 contributes 00803594;
        // the skipped first digit is appended in the third segment.
        for (int i = preScript.length() - 1; i > 0; i--) {
            scriptBuff.append(preScript.charAt(i));
        }

        scriptBuff.append("-");
        scriptBuff.append(codeseg.charAt(codeseg.length() - 1));
        scriptBuff.append(39 * rand - 5);

        scriptBuff.append("-");
        scriptBuff.append(mark1);
        scriptBuff.append(((rand + 150) % 100));
        scriptBuff.append(preScript.charAt(0));
        scriptBuff.append(codeseg.charAt(0));
        scriptBuff.append(profsec);

        scriptBuff.append("-");
        // With rand 10, 693 * 5272 % 32648 = 29568, which the next lines append as 82956: last
        // digit, first digit, then the middle ones.
        preScript = String.valueOf((rand + 683) * 5272 % 32648);
        scriptBuff.append(preScript.charAt(preScript.length() - 1));
        scriptBuff.append(preScript.charAt(0));
        for (int i = 1; i < preScript.length() - 1; i++) {
            scriptBuff.append(preScript.charAt(i));
        }

        // Both sides are lowercased, so a letter taken from the platform name matches in either
        // case.
        return scriptBuff.toString().toLowerCase().equals(code.toLowerCase());
    }

}
