/*
 * Walks the default bus through plain sends to two subscribed targets, a sticky event sent before
 * a third target subscribes, removal of that sticky event, and unsubscribing the first target
 * before one more send.
 */
package example;

import im.wangchao.rxeventbus.Event;
import im.wangchao.rxeventbus.RxEventBus;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class Example {
  static class First {}
  static class Second {}
  static class Late {}

  public static void main(String[] args) {
    RxEventBus bus = RxEventBus.getDefault();
    First first = new First();

    bus.subscribe(first, event -> System.out.println("first got " + event));
    bus.subscribe(new Second(), new Observer<Event>() {
      @Override public void onSubscribe(Disposable d) {}
      @Override public void onNext(Event event) {
        System.out.println("second got " + event);
      }
      @Override public void onError(Throwable e) {}
      @Override public void onComplete() {}
    });

    bus.send(Event.create(1, "hello"));
    bus.send(Event.create(2));

    Event sticky = Event.create(3, "sticky");
    bus.sendSticky(sticky);
    // This target subscribes only after sendSticky, which is the case sticky events exist for; the
    // tests expect such a late subscriber to still receive the event.
    bus.subscribe(new Late(), event -> System.out.println("late got " + event));
    sticky.remove();

    bus.unSubscribe(first);
    bus.send(Event.create(4, "after unSubscribe of first"));
  }
}
