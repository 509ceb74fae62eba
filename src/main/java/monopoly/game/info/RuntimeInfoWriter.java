package monopoly.game.info;

/**
 * Writes the runtime figures through the printer that setPrinter gets: available processors, and
 * used, free, total and max memory in whole megabytes.
 */
public class RuntimeInfoWriter implements ObjectInfoWriter {
    private InfoPrinter printer;

    @Override
    public void writeInfo() {
        int mb = 1024 * 1024;
        Runtime runtime = Runtime.getRuntime();
        printer.out("Available Processors: " + runtime.availableProcessors());
        printer.out("Used Memory: " + (runtime.totalMemory() - runtime.freeMemory()) / mb);
        printer.out("Free Memory: " + runtime.freeMemory() / mb);
        printer.out("Total Memory: " + runtime.totalMemory() / mb);
        printer.out("Max Memory: " + runtime.maxMemory() / mb);
    }

    @Override
    public void setPrinter(InfoPrinter infoPrinter) {
        printer = infoPrinter;
    }
}
