/*
 * JUnit tests that subscribe targets to a bus, record every delivered Event in a list and then
 * assert which events arrived and in what order. They cover plain and sticky sends, both subscribe
 * forms, removal of sticky events, unsubscribing, separate bus instances and repeated subscription
 * of one target.
 */
package im.wangchao.rxeventbus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RxEventBusTest {
  static class TargetA {}
  static class TargetB {}

  /**
   * JUnit creates a new test-class instance for each test method, so every test gets its own fresh
   * bus and no subscriptions carry over between tests.
   */
  private final RxEventBus mBus = RxEventBus.newInstance();

  /**
   * Subscribes through the consumer-style form and returns the list it fills; events land in the
   * list as the bus delivers them, so callers assert after sending.
   */
  private static List<Event> subscribe(RxEventBus bus, Object target) {
    List<Event> received = new ArrayList<>();
    bus.subscribe(target, received::add);
    return received;
  }

  /**
   * Records events the same way as subscribe but through the full Observer form, so a test can
   * check that both subscribe overloads deliver alike.
   */
  private static List<Event> subscribeObserver(RxEventBus bus, Object target) {
    final List<Event> received = new ArrayList<>();
    bus.subscribe(target, new Observer<Event>() {
      @Override public void onSubscribe(Disposable d) {}
      @Override public void onNext(Event event) {
        received.add(event);
      }
      @Override public void onError(Throwable e) {}
      @Override public void onComplete() {}
    });
    return received;
  }

  @Test public void sendReachesEveryTargetWithIdAndData() {
    List<Event> a = subscribe(mBus, new TargetA());
    List<Event> b = subscribe(mBus, new TargetB());
    mBus.send(Event.create(7, "data"));
    for (List<Event> received : Arrays.asList(a, b)) {
      assertEquals(7, received.get(0).id());
      assertEquals("data", received.get(0).<String>data());
    }
  }

  /**
   * The sticky event is sent before either target subscribes, so both lists must start with it,
   * ahead of the plain event sent afterwards.
   */
  @Test public void bothSubscribeFormsReceiveEarlierStickyAndSentEvents() {
    Event sticky = Event.create(1);
    mBus.sendSticky(sticky);
    List<Event> consumer = subscribe(mBus, new TargetA());
    List<Event> observer = subscribeObserver(mBus, new TargetB());
    Event event = Event.create(2);
    mBus.send(event);
    assertEquals("consumer", Arrays.asList(sticky, event), consumer);
    assertEquals("observer", Arrays.asList(sticky, event), observer);
  }

  @Test public void stickyReachesCurrentTargetAtOnce() {
    List<Event> current = subscribe(mBus, new TargetA());
    Event sticky = Event.create(1);
    mBus.sendSticky(sticky);
    assertEquals(Collections.singletonList(sticky), current);
    assertTrue(sticky.isSticky());
  }

  @Test public void removedStickyIsNoLongerReplayed() {
    Event byEvent = Event.create(1);
    Event byBus = Event.create(2);
    mBus.sendSticky(byEvent);
    mBus.sendSticky(byBus);
    // Each sticky event is dropped by a different route, the event's remove with an explicit bus
    // and the bus's handleStickyEvent; a new subscriber must then get neither.
    byEvent.remove(mBus);
    mBus.handleStickyEvent(byBus);
    assertTrue(subscribe(mBus, new TargetA()).isEmpty());

    RxEventBus defaultBus = RxEventBus.getDefault();
    Event onDefault = Event.create(3);
    defaultBus.sendSticky(onDefault);
    onDefault.remove();
    TargetA target = new TargetA();
    List<Event> received = subscribe(defaultBus, target);
    // Unsubscribing keeps this target from lingering on the shared default bus, which outlives the
    // test.
    defaultBus.unSubscribe(target);
    assertTrue(received.isEmpty());
  }

  @Test public void unSubscribedTargetGetsNothingMore() {
    TargetA target = new TargetA();
    List<Event> dropped = subscribe(mBus, target);
    List<Event> kept = subscribe(mBus, new TargetB());
    mBus.unSubscribe(target);
    mBus.send(Event.create(1));
    assertTrue(dropped.isEmpty());
    assertEquals(1, kept.size());
  }

  @Test public void newInstanceIsASeparateBus() {
    RxEventBus other = RxEventBus.newInstance();
    List<Event> here = subscribe(mBus, new TargetA());
    List<Event> there = subscribe(other, new TargetB());
    mBus.send(Event.create(1));
    assertEquals(1, here.size());
    assertTrue(there.isEmpty());
  }

  /**
   * Subscribing one target twice must not double delivery: the event appears in the list exactly
   * once.
   */
  @Test public void targetSubscribedAgainReceivesEachEventOnce() {
    List<Event> received = new ArrayList<>();
    TargetA target = new TargetA();
    mBus.subscribe(target, received::add);
    mBus.subscribe(target, received::add);
    Event event = Event.create(1);
    mBus.send(event);
    assertEquals(Collections.singletonList(event), received);
  }
}
