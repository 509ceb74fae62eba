package monopoly.game.info;

public class InfoTemplate {

    public String getReadableText() {
        // Returns a fixed label rather than any field content.
        return "InfoTemplate";
    }
}
