// Stand-in for the Java Plug-in's netscape.javascript.JSObject: the JavaScript window of the
// browser page that holds the applets. No browser runs here, so the page is this one object per
// JVM: it prints each script it is given, keeps the values that scripts assign, hands them back
// to bare references, and runs the page's entry check isValidEntry. Every other script does
// nothing more.
package netscape.javascript;

import java.applet.Applet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSObject {

    private static final JSObject m_Window = new JSObject();

    private final Map<String, String> m_Values = new HashMap<String, String>();

    private static final String REFERENCE = "[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*|\\[[^\\]]*\\])*";

    public static JSObject getWindow(Applet applet) {
        return m_Window;
    }

    public synchronized Object eval(String strScript) {
        System.out.println("[page] " + strScript);
        String strStatement = strScript.trim();
        while (strStatement.endsWith(";")) {
            strStatement = strStatement.substring(0, strStatement.length() - 1).trim();
        }
        if (strStatement.startsWith("isValidEntry(") && strStatement.endsWith(")")) {
            List<String> args = ParseArguments(strStatement.substring(13, strStatement.length() - 1));
            return IsValidEntry(args.get(0), args.get(1), args.get(2));
        }
        int iEquals = IndexOutsideQuotes(strStatement, '=');
        if (iEquals > 0 && strStatement.substring(0, iEquals).trim().matches(REFERENCE)) {
            String strValue = strStatement.substring(iEquals + 1).trim();
            if (strValue.startsWith("'") || strValue.startsWith("\"")) {
                strValue = ParseArguments(strValue).get(0);
            }
            m_Values.put(strStatement.substring(0, iEquals).trim(), strValue);
            return null;
        }
        if (strStatement.matches(REFERENCE)) {
            return m_Values.get(strStatement);
        }
        return null;
    }

    // Index of the first ch that is not inside a quoted string, or -1.
    private static int IndexOutsideQuotes(String str, char ch) {
        char cQuote = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (cQuote != 0) {
                if (c == '\\') i++;
                else if (c == cQuote) cQuote = 0;
            } else if (c == '\'' || c == '"') {
                cQuote = c;
            } else if (c == ch) {
                return i;
            }
        }
        return -1;
    }

    // The quoted strings of an argument list, with their JavaScript escapes undone.
    private static List<String> ParseArguments(String strArgs) {
        List<String> args = new ArrayList<String>();
        StringBuilder sb = null;
        char cQuote = 0;
        for (int i = 0; i < strArgs.length(); i++) {
            char c = strArgs.charAt(i);
            if (cQuote == 0) {
                if (c == '\'' || c == '"') {
                    cQuote = c;
                    sb = new StringBuilder();
                }
            } else if (c == cQuote) {
                args.add(sb.toString());
                cQuote = 0;
            } else if (c == '\\' && i + 1 < strArgs.length()) {
                char e = strArgs.charAt(++i);
                sb.append(e == 'n' ? '\n' : e == 'r' ? '\r' : e == 't' ? '\t' : e);
            } else {
                sb.append(c);
            }
        }
        return args;
    }

    // The page's entry check: "true", or a title and a message naming the value and the type.
    private static String IsValidEntry(String strType, String strValue, String strHint) {
        boolean bWildcards = strHint.equals("*y") || strHint.equals("*s");
        if (strValue.length() > 0 && (bWildcards || strValue.indexOf('*') < 0)
                && IsValid(strType, strValue, strHint)) {
            return "true";
        }
        return "Invalid entry\n'" + strValue + "' is not a valid " + strType + ".";
    }

    private static boolean IsValid(String strType, String strValue, String strHint) {
        int iColon = strValue.lastIndexOf(':');
        int iAt = strValue.lastIndexOf('@');
        switch (strType) {
        case "domain":
            return IsDomain(strValue, strHint);
        case "ipaddress":
            return IsIPAddress(strValue, strHint);
        case "emailaddress":
            return iAt > 0 && strValue.substring(0, iAt).matches("[\\w.%+*-]+")
                && IsDomain(strValue.substring(iAt + 1), strHint);
        case "port":
            return IsPort(strValue);
        case "urlchars":
            return strValue.matches("[\\w.~:/?#\\[\\]@!$&'()*+,;=%-]+");
        case "domainport":
            return iColon > 0 && IsDomain(strValue.substring(0, iColon), strHint)
                && IsPort(strValue.substring(iColon + 1));
        case "ipaddressport":
            return iColon > 0 && IsIPAddress(strValue.substring(0, iColon), strHint)
                && IsPort(strValue.substring(iColon + 1));
        }
        return false;
    }

    private static boolean IsPort(String strValue) {
        return strValue.matches("\\d{1,5}") && Integer.parseInt(strValue) >= 1
            && Integer.parseInt(strValue) <= 65535;
    }

    private static boolean IsDomain(String strValue, String strHint) {
        return AllLabels(strValue.split("\\.", -1), strHint, "[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?");
    }

    private static boolean IsIPAddress(String strValue, String strHint) {
        String[] octets = strValue.split("\\.", -1);
        if (octets.length != 4 || !AllLabels(octets, strHint, "\\d{1,3}")) return false;
        for (String strOctet : octets) {
            if (!strOctet.equals("*") && Integer.parseInt(strOctet) > 255) return false;
        }
        return true;
    }

    // Every label matches the pattern, or is a * where the hint allows one there.
    private static boolean AllLabels(String[] labels, String strHint, String strPattern) {
        for (int i = 0; i < labels.length; i++) {
            boolean bStar = labels[i].equals("*")
                && (strHint.equals("*y") || (strHint.equals("*s") && i == 0));
            if (!bStar && !labels[i].matches(strPattern)) return false;
        }
        return true;
    }
}
