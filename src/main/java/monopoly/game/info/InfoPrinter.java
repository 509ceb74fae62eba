/*
 * Forwards strings, or a template's readable text, to the InfoOutput that setOutput must supply
 * first.
 */
package monopoly.game.info;

public class InfoPrinter {

    private InfoOutput output;

    public void out(String s) {
        output.out(s);
    }

    public void outTemplate(InfoTemplate template) {
        output.out(template.getReadableText());
    }

    public void setOutput(InfoOutput output) {
        this.output = output;
    }
}
