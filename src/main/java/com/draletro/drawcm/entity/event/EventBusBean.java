/*
 * Carries one event as an int tag, an int position and up to two untyped payloads. The tag is set
 * by every constructor and has no setter, while position is the only field that can change later.
 * Fields a constructor skips keep Java defaults, so position is 0 and both payloads are null.
 */
package com.draletro.drawcm.entity.event;

public class EventBusBean {

    /**
     * Payloads are typed as Object, so a receiver must cast each one to the type the sender used
     * for that tag.
     */
    private Object object1;
    private Object object2;
    private int position;
    private int tag;

    public EventBusBean(int tag) {
        this.tag = tag;
    }

    public Object getObject1() {
        return object1;
    }

    public Object getObject2() {
        return object2;
    }

    public int getPosition() {
        return position;
    }

    public int getTag() {
        return tag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public EventBusBean(int tag, int position, Object object1) {
        this.tag = tag;
        this.position = position;
        this.object1 = object1;
    }

    public EventBusBean(int tag, int position, Object object1, Object object2) {
        this.tag = tag;
        this.position = position;
        this.object1 = object1;
        this.object2 = object2;
    }

    public EventBusBean(int tag, int position) {
        this.tag = tag;
        this.position = position;
    }

    public EventBusBean(int tag, Object object1) {
        this.tag = tag;
        this.object1 = object1;
    }

    public EventBusBean(int tag, Object object1, Object object2) {
        this.tag = tag;
        this.object1 = object1;
        this.object2 = object2;
    }
}
