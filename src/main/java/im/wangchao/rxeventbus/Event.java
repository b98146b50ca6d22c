/*
 * An int id and optional payload passed through RxEventBus. The isSticky flag is set only by a
 * bus's sendSticky, and remove() drops the event from that bus's sticky replay list.
 */
package im.wangchao.rxeventbus;

import android.support.annotation.Nullable;

import java.text.MessageFormat;

public class Event {
  private int id = -1;
  private Object data;

  boolean isSticky;

  private Event(int id, Object data) {
    this.id = id;
    this.data = data;
  }

  public static Event create(int id) {
    return new Event(id, null);
  }

  public static Event create(int id, Object data) {
    return new Event(id, data);
  }

  public boolean isSticky() {
    return isSticky;
  }

  public int id() {
    return id;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public <T> T data() {
    try {
      return (T) data;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Acts on the shared default bus only; use remove(RxEventBus) for a bus from newInstance.
   */
  public void remove() {
    RxEventBus.getDefault()
        .handleStickyEvent(this);
  }

  public void remove(RxEventBus eventBus) {
    eventBus.handleStickyEvent(this);
  }

  @Override
  public boolean equals(Object obj) {
    try {
      Event event = (Event) obj;
      // The payload is compared by reference, and a null or non-Event argument throws inside the
      // try and yields false; sticky removal finds its match through this.
      return event.isSticky == this.isSticky && event.id == this.id && event.data == this.data;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public String toString() {
    return MessageFormat.format("Event[ id = {0}, isSticky = {1}, data = {2}]", id, isSticky, data);
  }
}
