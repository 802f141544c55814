package com.galnovo.tygsmart.network.response;

/** A reply that carries only the envelope. */
public class CommonModel extends ResponseJson {
}
