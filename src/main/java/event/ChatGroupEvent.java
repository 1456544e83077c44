package event;

/**
 * 群聊被禁言 ("disabled_chat_group") 或解禁 ("enabled_chat_group").
 */
public class ChatGroupEvent {
    public String key;

    public ChatGroupEvent(String key) {
        this.key = key;
    }
}
