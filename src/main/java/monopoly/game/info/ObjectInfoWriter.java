/*
 * Contract: writeInfo prints an object's details through the setPrinter printer.
 */
package monopoly.game.info;

public interface ObjectInfoWriter {

    void writeInfo();

    void setPrinter(InfoPrinter infoPrinter);
}
