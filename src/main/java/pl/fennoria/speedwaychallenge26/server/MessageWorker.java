/*
 * Runs a queue-backed consumer loop for incoming online messages. A producer thread calls enqueue,
 * while run, executed on its own thread, blocks on the queue and hands each message to the
 * subclass's process until stopRequested is set. The unbounded queue is the only state shared
 * between the two threads, so enqueue never waits for processing to finish. Subclasses choose the
 * message types they accept through handles.
 */
package pl.fennoria.speedwaychallenge26.server;

import java.util.concurrent.LinkedBlockingQueue;

import pl.fennoria.speedwaychallenge26.core.logging.Logger;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessageType;

public abstract class MessageWorker implements Runnable {

    private final LinkedBlockingQueue<OnlineMessage> queue;
    /**
     * Volatile so that a value written by another thread is seen at the loop's next check, which
     * comes only after take returns.
     */
    public volatile boolean stopRequested = false;

    public MessageWorker() {
        queue = new LinkedBlockingQueue<>();
    }

    public abstract boolean handles(OnlineMessageType type);

    public final void enqueue(OnlineMessage message) {
        try {
            queue.put(message);
        } catch (InterruptedException e) {
            Logger.logException("Error during adding message to queue.", e);
        }
    }

    @Override
    public final void run() {
        while (!stopRequested) {
            OnlineMessage onlineMessage = takeMessage();
            if (onlineMessage != null) {
                try {
                    process(onlineMessage);
                } catch (Exception e) {
                    Logger.logException("Error while computing message: " + onlineMessage.getType(), e);
                    e.printStackTrace();
                }
            }
        }
    }

    private OnlineMessage takeMessage() {
        try {
            return queue.take();
        } catch (InterruptedException e) {
            // A null result tells run to skip processing and check stopRequested again.
            return null;
        }
    }

    protected abstract void process(OnlineMessage message) throws Exception;

    public abstract void onDisconnect(String deviceId);
}
