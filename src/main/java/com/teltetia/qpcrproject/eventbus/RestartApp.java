/*
 * A class with no fields or methods; only its type carries meaning.
 */
package com.teltetia.qpcrproject.eventbus;

public class RestartApp {
}
