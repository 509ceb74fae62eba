/*
 * Tests the chain RuntimeInfoWriter to HtmlInfoPrinter to HttpInfoOutput to an HttpServer on port
 * 6790 by fetching "runtime" and matching the whole text body.
 */
package monopoly.game.info;

import static org.junit.Assert.assertTrue;

import core.net.http.HttpServer;

import java.util.concurrent.FutureTask;

import monopoly.TestServer;

import org.junit.Test;

public class RuntimeInfoWriterTest {

    @Test
    public void figuresAndTemplateFieldsReachTheHttpAnswer() throws Exception {
        HttpServer server = new HttpServer(6790);
        HttpInfoOutput output = new HttpInfoOutput();
        output.setHttpServer(server);
        HtmlInfoPrinter printer = new HtmlInfoPrinter();
        printer.setOutput(output);
        RuntimeInfoWriter writer = new RuntimeInfoWriter();
        writer.setPrinter(printer);
        server.setListener((httpServer, request) -> {
            writer.writeInfo();
            printer.outTemplate(new InfoTemplate() {
                public int level = 3;
            });
        });
        FutureTask<String> answer = new FutureTask<>(() -> TestServer.http(6790, "runtime", null));
        new Thread(answer).start();
        // The HTTP call runs on its own thread, so this thread can keep calling listen() until
        // that call's answer arrives.
        while (!answer.isDone()) {
            server.listen();
        }
        Runtime runtime = Runtime.getRuntime();
        // Used, free and total memory change from moment to moment, so they are matched as \d+.
        // Max memory is compared in MiB: 4294967296 bytes / 1048576 gives 4096. The template's
        // public field level then prints as "level=3", followed by a blank line.
        assertTrue(answer.get(), answer.get().matches("Available Processors: " + runtime.availableProcessors()
                + "\nUsed Memory: \\d+\nFree Memory: \\d+\nTotal Memory: \\d+\nMax Memory: " + runtime.maxMemory() / (1024 * 1024)
                + "\nlevel=3\n\n"));
    }
}
