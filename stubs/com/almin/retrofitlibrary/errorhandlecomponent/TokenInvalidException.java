// Stand-in for the retrofitlibrary wrapper's TokenInvalidException (library not served): the reply
// said the session token is no longer valid.
package com.almin.retrofitlibrary.errorhandlecomponent;

import java.io.IOException;

public class TokenInvalidException extends IOException {
    public TokenInvalidException() {
        super("token invalid");
    }
}
