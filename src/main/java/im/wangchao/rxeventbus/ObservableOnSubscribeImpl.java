package im.wangchao.rxeventbus;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

class ObservableOnSubscribeImpl implements ObservableOnSubscribe<Event> {
  // Only the emitter of the most recent subscription is kept.
  private volatile ObservableEmitter<Event> emitter;

  @Override public void subscribe(@NonNull ObservableEmitter<Event> e) throws Exception {
    emitter = e;
  }

  /**
   * Events sent before any subscription are dropped.
   */
  void send(Event event) {
    if (emitter != null) {
      emitter.onNext(event);
    }
  }
}
