/*
 * Notification that TimeTask fires when its countdown ticks, stops, or starts without a duration.
 */
package service.media.timetask;

public interface TimeEventCallback {

    public void onTick();
}
