/*
 * An empty event with no fields; only its type carries meaning.
 */
package com.galnovo.tygsmart.util.event;

public class ProgressDismissEvent {
}
