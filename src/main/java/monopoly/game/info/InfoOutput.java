/*
 * Receives text output, one string per call.
 */
package monopoly.game.info;

public interface InfoOutput {

    void out(String s);
}
