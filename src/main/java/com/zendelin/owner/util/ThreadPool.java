/*
 * Runs background tasks on a shared two-thread executor and routes Messages to callbacks keyed by
 * Message.what through one static Handler. Callbacks register under a unique key, sendMessage or
 * sendMessageDelayed post to the Handler, and handleMessage calls the matching callback on the
 * Handler's thread.
 */
package com.zendelin.owner.util;

import android.os.Handler;
import android.os.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPool {

  private ExecutorService executorService = Executors.newFixedThreadPool(2, new ThreadFactory() {
    @Override
    public Thread newThread(final Runnable r) {

      // Each worker wraps the pool's runnable so that an exception escaping it is printed instead
      // of going to the uncaught-exception handler.
      return new Thread() {
        @Override
        public void run() {
          try {
            r.run();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      };
    }
  });

  public static void register(int where, Callback callback) {
    if (integerCallbackMap.containsKey(where)) {
      // A key holds only one callback, so unRegister must come before the key is reused.
      throw new IllegalStateException();
    }
    integerCallbackMap.put(where, callback);
  }

  public static void unRegister(int where) {
    integerCallbackMap.remove(where);
  }

  private static Map<Integer, Callback> integerCallbackMap = Collections.synchronizedMap(
      new HashMap<Integer, Callback>());

  /**
   * Created during class initialization, so it binds to the Looper of the thread that first
   * touches this class; a message whose key has no callback is dropped.
   */
  private static Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      int where = msg.what;
      if (integerCallbackMap.containsKey(where)) {
        try {
          integerCallbackMap.get(where).onNewMessage(msg);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  };

  public static void sendMessage(Message msg) {
    handler.sendMessage(msg);
  }

  public static void sendMessageDelayed(Message msg, long delay) {
    handler.sendMessageDelayed(msg, delay);
  }

  public static ThreadPool init() {
    return threadPool;
  }

  private ThreadPool() {
  }

  private static ThreadPool threadPool = new ThreadPool();

  public static void AddThread(Runnable r) {
    threadPool.executorService.execute(r);
  }

  public interface Callback {

    void onNewMessage(Message msg);
  }
}
