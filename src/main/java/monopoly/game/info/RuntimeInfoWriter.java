package monopoly.game.info;

/**
 * Both methods have empty bodies, so writeInfo prints nothing whatever printer is set.
 */
public class RuntimeInfoWriter implements ObjectInfoWriter {

    @Override
    public void writeInfo() {

    }

    @Override
    public void setPrinter(InfoPrinter infoPrinter) {

    }
}
