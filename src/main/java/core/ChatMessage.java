/*
 * Carries one chat message as a sender id, a session id and its text, in public mutable fields.
 */
package core;

public class ChatMessage {
    public int userId;
    public int sessionId;
    public String text;

    public ChatMessage(int userId, int sessionId, String text) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.text = text;
    }
}
