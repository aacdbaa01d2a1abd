// Stand-in for the Java Plug-in's netscape.javascript.JSException, the error a browser page's
// JavaScript raised into an applet. The page stand-in (JSObject) never raises one.
package netscape.javascript;

public class JSException extends RuntimeException {
}
