// Stand-in for retrofitlibrary's RetrofitException: a request's failure, with its cause.
package com.almin.retrofitlibrary.errorhandlecomponent;

public class RetrofitException extends RuntimeException {
    private final Throwable exception;

    public RetrofitException(Throwable exception) {
        super(exception);
        this.exception = exception;
    }

    public Throwable getException() {
        return exception;
    }
}
