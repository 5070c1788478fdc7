package com.selrelin.jiading.utils.common;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Login state of this process and the screens that want to hear about new messages.
 */
public class LoginManager {

    public interface MessageListener {
        void onMessage();
    }

    private static LoginManager instance;

    private final List<MessageListener> messageListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    /** Forgets the screens' listeners; the app calls this when it starts. */
    public synchronized void resetState() {
        messageListeners.clear();
    }

    /** The user left: the listeners of the closed screens are dropped. */
    public synchronized void logout() {
        messageListeners.clear();
    }

    public synchronized void addMessageListener(MessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public synchronized void removeMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Tells every listener, on the main thread, that a message arrived. */
    public void notifyMessageListeners() {
        final List<MessageListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(messageListeners);
        }
        handler.post(() -> {
            for (MessageListener listener : copy) listener.onMessage();
        });
    }
}
