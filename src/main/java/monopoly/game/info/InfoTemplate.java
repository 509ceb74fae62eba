package monopoly.game.info;

import java.lang.reflect.Field;

public class InfoTemplate {

    public String getReadableText() {
        // Each public field of the template, as its name and value.
        StringBuilder text = new StringBuilder();
        for (Field field : getClass().getFields()) {
            try {
                text.append(field.getName()).append('=').append(field.get(this)).append('\n');
            } catch (IllegalAccessException e) {
                text.append(field.getName()).append("=?\n");
            }
        }
        return text.toString();
    }
}
