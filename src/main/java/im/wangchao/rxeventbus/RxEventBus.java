/*
 * Routes events to one stream per subscriber class: send fans out to every registered class, and
 * sendSticky also stores the event so later subscribe calls replay it until handleStickyEvent
 * removes it. Instances of the same class share one stream, and unSubscribe drops that class's
 * stream.
 */
package im.wangchao.rxeventbus;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class RxEventBus {

  private static RxEventBus DEFAULT = new RxEventBus();

  private ConcurrentMap<Class<?>, RxEvent> mEventMap = new ConcurrentHashMap<>();
  private List<Event> mStickyEventList = Collections.synchronizedList(new ArrayList<Event>());
  private final Object mLock = new Object();

  private RxEventBus() {
  }

  public static RxEventBus getDefault() {
    return DEFAULT;
  }

  public static RxEventBus newInstance() {
    return new RxEventBus();
  }

  public void send(Event event) {
    for (RxEvent rxEvent : mEventMap.values()) {
      if (rxEvent != null) {
        rxEvent.send(event);
      }
    }
  }

  public void sendSticky(Event event) {
    // Set before storing, because Event.equals includes isSticky when handleStickyEvent searches
    // the list.
    event.isSticky = true;
    mStickyEventList.add(event);
    send(event);
  }

  public void handleStickyEvent(Event event) {
    // Removes only the first entry equal by id, isSticky and payload reference; an event not in
    // the list is ignored.
    mStickyEventList.remove(event);
  }

  public void subscribe(Object target, Observer<Event> observer) {
    RxEvent event;
    // The lock makes get-then-put atomic, so concurrent first subscribes for one class share a
    // single RxEvent.
    synchronized (mLock) {
      event = mEventMap.get(target.getClass());
      if (event == null) {
        mEventMap.put(target.getClass(), event = new RxEvent());
      }
    }
    event.getObservable().subscribe(observer);
    // A snapshot lets replay iterate a stable copy while other threads add or remove sticky
    // events.
    final List<Event> sticky = new ArrayList<>(mStickyEventList);
    int len = sticky.size();
    for (int i = 0; i < len; i++) {
      event.send(sticky.get(i));
    }
  }

  public void subscribe(Object target, Consumer<Event> consumer) {
    RxEvent event;
    synchronized (mLock) {
      event = mEventMap.get(target.getClass());
      if (event == null) {
        mEventMap.put(target.getClass(), event = new RxEvent());
      }
    }
    event.getObservable().subscribe(consumer);
    final List<Event> sticky = new ArrayList<>(mStickyEventList);
    int len = sticky.size();
    for (int i = 0; i < len; i++) {
      event.send(sticky.get(i));
    }
  }

  public void unSubscribe(Object target) {
    synchronized (mLock) {
      mEventMap.remove(target.getClass());
    }
  }
}
