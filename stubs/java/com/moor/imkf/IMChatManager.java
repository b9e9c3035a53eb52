// Stand-in for the 7moor customer-service SDK's chat manager (a service that cannot be had here): no chat, so
// there are never unread messages.
package com.moor.imkf;

public class IMChatManager {
    private static final IMChatManager instance = new IMChatManager();

    public interface HttpUnReadListen {
        void getUnRead(int count);
    }

    public static IMChatManager getInstance() {
        return instance;
    }

    public void getMsgUnReadCountFromService(HttpUnReadListen listener) {
        listener.getUnRead(0);
    }
}
