package com.hg.grzj.other;

/**
 * EventBus payload: key tells subscribers what obj holds.
 */
public class EventBean {

    public int key;
    public Object obj;
}
