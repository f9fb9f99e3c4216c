package com.teltetia.qpcrproject.util;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * First-in first-out queue shared between the thread that receives frames and the worker
 * threads that handle them.
 */
public class MyQueueUtil {
    private final ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue<>();

    public void enQueue(Object o) {
        queue.offer(o);
    }

    /** The oldest element, removed; null when the queue is empty. */
    public Object deQueue() {
        return queue.poll();
    }

    public boolean QueueEmpty() {
        return queue.isEmpty();
    }
}
