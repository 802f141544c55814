package com.galnovo.tygsmart.uums.post;

/** Base of a bean posted or read as JSON; T is the bean's own class. */
public class PostJson<T> {
}
