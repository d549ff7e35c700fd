/*
 * Empty event type; posting it signals without passing any values.
 */
package com.bm.yl.event;

public class OrderEvent {
}
