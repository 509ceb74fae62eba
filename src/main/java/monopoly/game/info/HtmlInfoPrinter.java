/*
 * Writes HTML pieces (head tags, a break, a heading, a link) and an elapsed-time line, each as one
 * out call.
 */
package monopoly.game.info;

public class HtmlInfoPrinter extends InfoPrinter {

    public void head() {
        out("<head>");
    }

    public void headEnd() {
        out("</head>");
    }

    public void br() {
        out("</br>");
    }

    public void h1(String s) {
        out("<h1>" + s + "</h1>");
    }

    public void a(String href, String s) {
        out("<a href='" + href + "'>" + s + "</a>");
    }

    /**
     * Both numbers are the milliseconds since startTime, first as seconds; 1500 ms gives
     * "generated in - 1.5 sec / 1500".
     */
    public void generatedTime(long startTime) {
        out("generated in - " + (System.currentTimeMillis() - startTime) / 1000.0 + " sec / " + (System.currentTimeMillis() - startTime));
    }
}
