/*
 * Pairs one Observable with the source whose captured emitter send pushes events into, giving each
 * subscriber class its own stream.
 */
package im.wangchao.rxeventbus;

import io.reactivex.Observable;

class RxEvent {
  private Observable<Event> mObservable;
  private ObservableOnSubscribeImpl mObservableOnSubscribe = new ObservableOnSubscribeImpl();

  RxEvent() {
    mObservable = Observable.create(mObservableOnSubscribe);
  }

  void send(Event event) {
    mObservableOnSubscribe.send(event);
  }

  Observable<Event> getObservable() {
    return mObservable;
  }
}
