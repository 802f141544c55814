package com.milavex.sdk.core;

import java.io.IOException;
import java.util.Map;

public abstract class RequestExecutor {
    public abstract HttpResponse execute(com.milavex.sdk.share.network.f request, Map extraHeaders) throws IOException;
}
